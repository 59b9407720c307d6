package com.global.seller.center.foundation.basic.monitor;

/** Log helpers: where a call came from. */
public class LoggingCenter {
    /** The calling frames, up to depth of them, as ", at a <- b <- ...". */
    public static String createStackMsg(int depth) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StringBuilder text = new StringBuilder(", at ");
        for (int i = 2; i < stack.length && i < depth + 2; i++) {
            text.append(i > 2 ? " <- " : "").append(stack[i].getClassName()).append('.').append(stack[i].getMethodName());
        }
        return text.toString();
    }
}
