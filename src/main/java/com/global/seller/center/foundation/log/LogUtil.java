/*
 * Sends every call to android.util.Log at info level, and logException at error level with its
 * stack trace. String.valueOf turns a null message into the text "null".
 */
package com.global.seller.center.foundation.log;

import android.util.Log;

import com.global.seller.center.middleware.log.LZDLogBase;

/** The sign-in's and the other version's pages' log lines, to the platform log. */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logModule(LZDLogBase.Module module, String tag, String message) {
        // The module's string form goes before the message.
        Log.i(tag, module + ": " + message);
    }

    public static void logException(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
