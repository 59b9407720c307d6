/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): the
 * platform log.
 */
package base.seller.center.foundation.kit.log;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String module, String tag, String message) {
        Log.i(tag, module + ": " + message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
