/*
 * Stand-in for the middleware framework's log (the other app version's framework, which no file
 * holds): to logcat.
 */
package lib.middleware.common.android.framework.log;

import android.util.Log;

public class LogUtil {
    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(String tag, Throwable throwable) {
        Log.e(tag, Log.getStackTraceString(throwable));
    }
}
