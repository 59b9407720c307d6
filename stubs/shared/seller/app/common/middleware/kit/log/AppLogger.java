/*
 * Stand-in for the seller-center framework's logger (the maker's framework, not served): the
 * platform log.
 */
package shared.seller.app.common.middleware.kit.log;

import android.util.Log;

public class AppLogger {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
