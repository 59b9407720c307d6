// Stand-in for the maker's file log SDK (TLog), which no registry serves: each line goes to
// android.util.Log when its level reaches the level that TLogController keeps.
package com.taobao.tao.log;

import android.util.Log;

public class TLog {
    private static boolean loggable(LogLevel level) {
        return TLogController.getInstance().isLoggable(level);
    }

    public static void logv(String tag, String msg) {
        if (loggable(LogLevel.V)) Log.v(tag, String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        if (loggable(LogLevel.D)) Log.d(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        if (loggable(LogLevel.I)) Log.i(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        if (loggable(LogLevel.W)) Log.w(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg, Throwable t) {
        if (loggable(LogLevel.W)) Log.w(tag, String.valueOf(msg), t);
    }

    public static void loge(String tag, String msg) {
        if (loggable(LogLevel.E)) Log.e(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg, Throwable t) {
        if (loggable(LogLevel.E)) Log.e(tag, String.valueOf(msg), t);
    }
}
