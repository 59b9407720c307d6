/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its module and tag (a module's debug line as
 * lib.common.base.core.foundation.log.LogUtil's).
 */
package shared.core.lib.base.utils.log;

import android.util.Log;

public class LogUtil extends lib.common.base.core.foundation.log.LogUtil {
    public static void trace(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
