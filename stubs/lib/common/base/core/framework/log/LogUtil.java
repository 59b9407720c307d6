/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): the
 * platform log.
 */
package lib.common.base.core.framework.log;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
