/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): the
 * platform log.
 */
package lib.seller.foundation.common.util.logging;

import android.util.Log;

public class LogUtil {
    public static void logError(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
