/*
 * Stand-in for the other app version's log (its framework, which no file holds): errors to logcat.
 */
package app.seller.shared.lib.middleware.log;

import android.util.Log;

public class AppLogger {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(Object module, String tag, String message) {
        Log.e(tag == null ? String.valueOf(module) : tag, String.valueOf(message));
    }
}
