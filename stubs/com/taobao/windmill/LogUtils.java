/* Stand-in for the mini-app runtime's log helper (the maker's runtime, which no file holds): an error's stack as text. */
package com.taobao.windmill;

import android.util.Log;

public class LogUtils {
    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
