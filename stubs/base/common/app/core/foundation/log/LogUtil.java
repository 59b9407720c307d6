/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its module and tag.
 */
package base.common.app.core.foundation.log;

import android.util.Log;

public class LogUtil {
    public static void debug(String module, String tag, String message) {
        Log.d(module + "." + tag, String.valueOf(message));
    }

    public static void error(String module, String tag, Throwable e) {
        Log.e(module + "." + tag, String.valueOf(e), e);
    }

    public static void printException(String module, String tag, Throwable e) {
        Log.e(module + "." + tag, String.valueOf(e), e);
    }
}
