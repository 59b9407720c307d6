/* Stand-in for the Weex runtime's log (the maker's engine): Android's log. */
package com.taobao.weex.utils;

import android.util.Log;

/**
 * Sends each message straight to Android's log under the tag "weex"; a null message prints as
 * "null".
 */
public class WXLogUtils {
    private static final String TAG = "weex";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable error) {
        Log.e(TAG, String.valueOf(msg), error);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
