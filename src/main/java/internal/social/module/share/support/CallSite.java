package internal.social.module.share.support;

/** Names the caller some frames up the current thread's stack, for the share pages' logs. */
public class CallSite {
    public static String describe(int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int index = Math.min(depth + 1, stack.length - 1);
        return index < 0 ? "" : stack[index].toString();
    }
}
