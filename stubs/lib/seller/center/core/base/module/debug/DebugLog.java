/*
 * Stand-in for the other app version's debug log (its framework, which no file holds): to logcat.
 */
package lib.seller.center.core.base.module.debug;

import android.util.Log;

public class DebugLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
