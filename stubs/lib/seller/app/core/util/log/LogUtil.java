/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its tag (and module).
 */
package lib.seller.app.core.util.log;

import android.util.Log;

public class LogUtil {
    public static void logWithModule(String module, String tag, String message) {
        Log.d(module + "." + tag, String.valueOf(message));
    }

    public static void d(String module, String tag, String message) {
        logWithModule(module, tag, message);
    }

    public static void i(String module, String tag, Throwable error) {
        Log.i(module + "." + tag, String.valueOf(error), error);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
