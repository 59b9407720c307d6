/*
 * Stand-in for the plug-in host framework's log (the other app version's framework, which no file
 * holds): to logcat.
 */
package shared.seller.center.lib.middleware.log;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
