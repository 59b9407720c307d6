package app.util7;

import android.util.Log;

import com.global.seller.center.middleware.log.AppLog;

/** The push and start code's log, written through the app's log. */
public class AppLogger {

    public static void d(String tag, String msg) {
        AppLog.logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        AppLog.logDebug(tag, msg);
    }

    /** A debug line under this log's own tag, for callers that name none. */
    public static void debug(String msg) {
        AppLog.logDebug("AppLogger", msg);
    }

    public static void i(String tag, String msg) {
        AppLog.logInfo(tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        AppLog.logInfo(tag, msg + "\n" + Log.getStackTraceString(t));
    }

    public static void info(String tag, String msg) {
        AppLog.logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        AppLog.logWarning(tag, msg);
    }

    /** A warning under this log's own tag, for callers that name none. */
    public static void warn(String msg) {
        AppLog.logWarning("AppLogger", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, Log.getStackTraceString(t));
    }

    public static void log(String tag, String msg) {
        AppLog.logInfo(tag, msg);
    }
}
