/*
 * Stand-in for the middleware framework's debug helper (the other app version's framework, which no
 * file holds): the caller's stack, for the log.
 */
package lib.middleware.common.android.framework.base.util;

public class DebugUtils {
    public static String getCallStack(int depth) {
        StringBuilder stack = new StringBuilder();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (int i = 2; i < elements.length && i < depth + 2; i++) {
            stack.append(elements[i]).append('\n');
        }
        return stack.toString();
    }
}
