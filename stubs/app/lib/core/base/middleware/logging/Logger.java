/*
 * Stand-in for the plug-in host framework's log (the other app version's framework, which no file
 * holds): to logcat.
 */
package app.lib.core.base.middleware.logging;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void printException(String tag, Throwable throwable) {
        Log.e(tag, Log.getStackTraceString(throwable));
    }
}
