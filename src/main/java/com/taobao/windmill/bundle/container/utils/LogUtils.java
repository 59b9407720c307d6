package com.taobao.windmill.bundle.container.utils;

import android.util.Log;

/** The mini-app container's log lines (pe: a launch step, with the time since the process began). */
public class LogUtils {
    private static final String TAG = "Windmill";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void pe(String message) {
        Log.d(TAG, message + " " + android.os.SystemClock.elapsedRealtime());
    }
}
