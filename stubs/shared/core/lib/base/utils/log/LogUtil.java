/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its module and tag.
 */
package shared.core.lib.base.utils.log;

import android.util.Log;

public class LogUtil {
    public static void debug(String module, String tag, String message) {
        Log.d(module + "." + tag, String.valueOf(message));
    }

    public static void trace(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
