/*
 * Stand-in for the seller-center framework's logger (the maker's framework, not served): the
 * platform log.
 */
package lib.common.base.core.framework.base.monitor;

import android.util.Log;

public class AppLogger {
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i("AppLogger", String.valueOf(message));
    }
}
