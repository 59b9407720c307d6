/*
 * Stand-in for the seller-center framework's log (the maker's framework, not served): the platform log.
 */
package common.seller.core.base.foundation.log;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
