/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): the
 * platform log.
 */
package app.seller.center.common.util.log;

import android.util.Log;

public class LogUtil {
    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
