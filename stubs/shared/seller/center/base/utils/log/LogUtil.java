/*
 * Stand-in for the other app version's log (its framework, which no file holds).
 */
package shared.seller.center.base.utils.log;

import android.util.Log;

public class LogUtil {
    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
