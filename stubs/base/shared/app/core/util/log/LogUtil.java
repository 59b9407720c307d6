/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): the
 * login pages' messages go to the platform log.
 */
package base.shared.app.core.util.log;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
