/*
 * Stand-in for the seller-center framework's log (the maker's framework, not served): the platform log.
 */
package base.env.app.api.framework.log;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
