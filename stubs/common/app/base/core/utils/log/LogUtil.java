/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its module and tag.
 */
package common.app.base.core.utils.log;

import android.util.Log;

public class LogUtil {
    public static void logDebug(String module, String tag, String message) {
        Log.d(module + "." + tag, String.valueOf(message));
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logException(String module, String tag, Throwable e) {
        Log.e(module + "." + tag, String.valueOf(e), e);
    }
}
