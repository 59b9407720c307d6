package com.global.seller.center.foundation.log;

import android.util.Log;

/** The sign-in's log lines, to the platform log. */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logException(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
