/*
 * Logging helpers gated on AppGlobals.isDebuggable. logError and logException write to Android's
 * Log only in a debuggable build.
 */
package app.utils;

import android.util.Log;

import app.runtime.global.AppGlobals;

public class LogUtils {

    public static void logInfo(String tag, String msg) {
        AppGlobals.isDebuggable();
    }

    public static void logError(String tag, String msg) {
        boolean debug = AppGlobals.isDebuggable();
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void logException(String tag, String msg, Throwable tr) {
        boolean debug = AppGlobals.isDebuggable();
        if (debug) {
            Log.e(tag, msg, tr);
        }
    }
}
