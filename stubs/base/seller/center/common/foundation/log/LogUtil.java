/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its module and tag (a module's debug line as
 * lib.common.base.core.foundation.log.LogUtil's).
 */
package base.seller.center.common.foundation.log;

import android.util.Log;

import com.global.seller.center.middleware.log.LZDLogBase;

public class LogUtil extends lib.common.base.core.foundation.log.LogUtil {
    public static void info(LZDLogBase.Module module, String tag, String message) {
        Log.i(module + "." + tag, String.valueOf(message));
    }

    public static void error(LZDLogBase.Module module, String tag, String message) {
        Log.e(module + "." + tag, String.valueOf(message));
    }

    public static void log(String message) {
        Log.d("LogUtil", String.valueOf(message));
    }
}
