/*
 * Stand-in for the seller-center framework's log (the other app version's framework, which no file
 * holds): to logcat.
 */
package lib.center.app.core.framework.log;

import android.util.Log;

public class LogUtil {
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
