/*
 * Forwards the push services' log lines to the middleware log's shared instance at matching
 * levels. The two methods without a module argument log under the default module.
 */
package shared.lib.app.core.middleware.log;

import com.global.seller.center.middleware.log.LZDLogBase;

/** The push services' log, on the middleware's log. */
public class Logger {

    public static void moduleInfo(LZDLogBase.Module module, String tag, String msg) {
        LZDLogBase.getInstance().i(module, tag, msg);
    }

    /**
     * Errors are written at warning level, both here and in error below.
     */
    public static void moduleError(LZDLogBase.Module module, String tag, String msg) {
        LZDLogBase.getInstance().w(module, tag, msg);
    }

    public static void debug(String tag, String msg) {
        LZDLogBase.getInstance().d(LZDLogBase.Module.DEFAULT, tag, msg);
    }

    public static void error(String tag, String msg) {
        LZDLogBase.getInstance().w(LZDLogBase.Module.DEFAULT, tag, msg);
    }
}
