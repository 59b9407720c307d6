/*
 * Stand-in for the seller-center framework's log helper that the other version's feedback form
 * calls (the maker's framework, not served): each line to android.util.Log under its tag.
 */
package lib.foundation.common.core.util.track;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void exception(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
