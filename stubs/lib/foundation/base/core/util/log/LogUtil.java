/*
 * Stand-in for the seller-center framework's log helper that the other version's page bases call
 * (the maker's framework, not served): each line to android.util.Log under its tag.
 */
package lib.foundation.base.core.util.log;

import android.util.Log;

public class LogUtil {
    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
