/*
 * Static passthroughs to android.util.Log, each fixed at one level, with the tag and message
 * passed unchanged.
 */
package com.alibaba.icbu.app.aliexpress.seller.util;

import android.util.Log;

/** The older pages' log, to android.util.Log. */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Logs at verbose level, the lowest.
     */
    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    /**
     * This and error log the same way, at error level.
     */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void exception(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
