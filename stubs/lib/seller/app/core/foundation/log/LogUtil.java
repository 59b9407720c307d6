/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): the
 * platform log, under the module's name.
 */
package lib.seller.app.core.foundation.log;

import android.util.Log;

public class LogUtil {
    public static void error(Object module, String message, String detail) {
        Log.e(String.valueOf(module), message + " " + detail);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logException(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
