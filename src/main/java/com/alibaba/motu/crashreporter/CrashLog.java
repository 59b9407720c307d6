/*
 * Sends error messages and their throwables to the Android log, always under one fixed tag.
 */
package com.alibaba.motu.crashreporter;

import android.util.Log;

public class CrashLog {

    private static final String LOG_TAG = "MotuCrashSDK";

    public static void logError(String msg, Throwable e) {
        Log.e(LOG_TAG, msg, e);
    }

    public static void logDebug(String msg) {
    }
}
