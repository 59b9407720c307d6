/*
 * Stand-in for the seller-center framework's log helper that the other version's share pages call
 * under several names (the maker's framework, not served): each line to android.util.Log.
 */
package lib.seller.center.base.util.log;

import android.util.Log;

public class FbLog {
    public static void log(String tag, Object message) {
        if (message instanceof Throwable) {
            Log.i(tag, String.valueOf(message), (Throwable) message);
        } else {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void exception(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logException(String tag, Throwable e) {
        exception(tag, e);
    }
}
