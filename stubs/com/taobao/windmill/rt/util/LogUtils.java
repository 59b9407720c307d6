/* Stand-in for the mini-app runtime's log helpers (the maker's runtime, which no file holds): lines to the system log. */
package com.taobao.windmill.rt.util;

import android.util.Log;

public class LogUtils {
    public static void logw(String tag, String message) {
        Log.w(tag, message);
    }
}
