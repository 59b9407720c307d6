/*
 * Renders a throwable as its toString line followed by one line per stack frame, each ended by the
 * platform line separator; causes are not included, and a null throwable gives an empty string.
 */
package com.bralelix.common.util;

public class StackTraceFormatter {
    public static String formatStackTrace(Throwable throwable) {
        if (throwable == null) return "";
        StringBuilder stackTrace = new StringBuilder("");
        stackTrace.append(throwable.toString());
        String lineSep = System.getProperty("line.separator");
        stackTrace.append(lineSep);
        StackTraceElement[] elements = throwable.getStackTrace();
        for (StackTraceElement element : elements) {
            stackTrace.append(element);
            stackTrace.append(lineSep);
        }
        return stackTrace.toString();
    }
}
