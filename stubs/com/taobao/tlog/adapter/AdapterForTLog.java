// Stand-in for the maker's file log SDK's adapter (TLog): each line to android.util.Log at its
// level; the log is valid once loaded, as here it always is, and its level is debug ("D").
package com.taobao.tlog.adapter;

import android.util.Log;

public final class AdapterForTLog {
    private AdapterForTLog() {
    }

    public static boolean isValid() {
        return true;
    }

    public static String getLogLevel() {
        return "D";
    }

    public static void logv(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logw(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void loge(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void traceLog(String tag, String msg) {
        Log.i(tag, msg);
    }
}
