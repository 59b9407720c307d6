/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its module and tag (a module's debug line as
 * lib.common.base.core.foundation.log.LogUtil's).
 */
package base.common.app.core.foundation.log;

import android.util.Log;

public class LogUtil extends lib.common.base.core.foundation.log.LogUtil {
    public static void error(String module, String tag, Throwable e) {
        Log.e(module + "." + tag, String.valueOf(e), e);
    }

    public static void printException(String module, String tag, Throwable e) {
        Log.e(module + "." + tag, String.valueOf(e), e);
    }
}
