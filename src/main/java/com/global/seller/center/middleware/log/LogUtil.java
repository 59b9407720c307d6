package com.global.seller.center.middleware.log;

import android.util.Log;

/** The middleware's debug log: a module's line under its tag, to the platform log. */
public class LogUtil {
    public static void d(String module, String tag, String message) {
        Log.d(tag, module + ": " + message);
    }
}
