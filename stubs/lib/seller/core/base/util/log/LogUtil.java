/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its module and tag.
 */
package lib.seller.core.base.util.log;

import android.util.Log;

public class LogUtil {
    public static void d(String module, String tag, String message) {
        Log.d(module + "." + tag, String.valueOf(message));
    }
}
