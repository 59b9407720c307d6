/*
 * Stand-in for the seller-center SDK's log (the maker's framework, not served): the Android log.
 */
package lib.seller.center.sdk.foundation.log;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String message) {
        Log.i("LogUtil", message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
