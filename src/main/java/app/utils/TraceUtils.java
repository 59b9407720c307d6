/*
 * Builds a one-line description of the current call chain from the thread's stack trace, with
 * entries written as class#method#line and joined by " --> ".
 */
package app.utils;

public class TraceUtils {

    public static String getInvokerTrace(int top) {
        StringBuffer sb = new StringBuffer("invoker trace: ");
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();

            int start = top + 3;
            int i = start;

            // Walks from index top+3 down to 3, so outer callers come first. With top 2 it prints
            // indices 5, 4 and 3, and a start beyond the stack prints no frames.
            for (; i < elements.length && i >= 3; i--) {

                StackTraceElement element = elements[i];

                String clsName = element.getClassName();

                String method = element.getMethodName();

                String fileName = element.getFileName();

                int lineNumber = element.getLineNumber();

                if (i != start) {
                    sb.append(" --> ");
                }
                sb.append(clsName + "#" + method + "#" + lineNumber);

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }


        return sb.toString();
    }
}
