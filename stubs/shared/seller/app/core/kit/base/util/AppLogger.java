/*
 * Stand-in for the seller-center framework's logger (the maker's framework, not served): the
 * platform log.
 */
package shared.seller.app.core.kit.base.util;

import android.util.Log;

public class AppLogger {
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
