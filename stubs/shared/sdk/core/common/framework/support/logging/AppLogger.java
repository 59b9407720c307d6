/*
 * Stand-in for the seller-center framework's log (the maker's framework, not served): to the
 * platform log.
 */
package shared.sdk.core.common.framework.support.logging;

import android.util.Log;

public class AppLogger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
