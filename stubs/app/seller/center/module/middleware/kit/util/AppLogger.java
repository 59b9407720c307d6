/*
 * Stand-in for the seller-center framework's logger (the maker's framework, not served): the
 * platform log.
 */
package app.seller.center.module.middleware.kit.util;

import android.util.Log;

public class AppLogger {
    public static void debug(String message) {
        Log.d("AppLogger", String.valueOf(message));
    }
}
