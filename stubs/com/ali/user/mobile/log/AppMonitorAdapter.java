/*
 * Stand-in for the sign-in SDK's app-monitor adapter (a sign-in service, not rebuilt): there is no
 * monitor server, so the results are only logged.
 */
package com.ali.user.mobile.log;

import android.util.Log;

public class AppMonitorAdapter {
    public static void commitSuccess(String module, String point) {
        Log.d("AppMonitor", module + "." + point + " success");
    }

    public static void commitFail(String module, String point, String code, String message) {
        Log.d("AppMonitor", module + "." + point + " fail " + code + " " + message);
    }
}
