/*
 * Stand-in for the seller-center framework's logger (the maker's framework, not served): the
 * platform log.
 */
package lib.seller.foundation.common.util.base.log;

import android.util.Log;

public class AppLogger {
    public static void log(String message) {
        Log.i("AppLogger", String.valueOf(message));
    }
}
