/*
 * Static methods that each send one line to android.util.Log at a fixed level, verbose through
 * error; messages pass through String.valueOf, so a null one logs as "null".
 */
package lib.framework.app.core.support.log;

import android.util.Log;

/**
 * The order pages' log: each line to android.util.Log under its tag.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs the throwable's toString with its stack trace; both logError(tag, Throwable) and
     * logException land here.
     */
    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logError(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }
}
