/*
 * Passes the SDK's log calls to android.util.Log with the given tag.
 */
package com.zalnotra.android.share.utils;

import android.util.Log;

/**
 * The share SDK's log.
 */
public class LLog {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable e) {
        Log.w(tag, e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
