/*
 * Stand-in for the other app version's log helper (its framework, which no file holds): to logcat.
 */
package app.seller.shared.lib.middleware.base.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
