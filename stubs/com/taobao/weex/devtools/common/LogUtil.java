/*
 * Stand-in for the Weex dev tools' log (a renderer's tool, not rebuilt): lines to android.util.Log.
 */
package com.taobao.weex.devtools.common;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, String.format(format, args));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
