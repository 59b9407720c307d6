/*
 * Stand-in for the seller-center framework's log (the other app version's framework, which no file
 * holds): to logcat.
 */
package base.app.lib.core.foundation.log;

import android.util.Log;

public class LogUtil {
    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
