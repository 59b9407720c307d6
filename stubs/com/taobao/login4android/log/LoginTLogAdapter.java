/*
 * Stand-in for the sign-in SDK's log adapter (a sign-in service, not rebuilt): writes to the
 * platform log.
 */
package com.taobao.login4android.log;

import android.util.Log;

public class LoginTLogAdapter {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
