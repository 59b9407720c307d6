// Stand-in for the other version's framework log (in no file): to the middleware's log; a stage's
// start and its steps are logged with the stage's number.
package shared.center.core.lib.framework.log;

import com.global.seller.center.middleware.log.LZDLogBase;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String message) {
        LZDLogBase.getInstance().d(LZDLogBase.Module.DEFAULT, TAG, message);
    }

    public static void debug(String tag, String message) {
        LZDLogBase.getInstance().d(LZDLogBase.Module.DEFAULT, tag, message);
    }

    public static void info(String tag, String message) {
        LZDLogBase.getInstance().i(LZDLogBase.Module.DEFAULT, tag, message);
    }

    public static void error(String tag, String message) {
        LZDLogBase.getInstance().w(LZDLogBase.Module.DEFAULT, tag, message);
    }

    public static void moduleInfo(LZDLogBase.Module module, String tag, String message) {
        LZDLogBase.getInstance().i(module, tag, message);
    }

    public static void moduleError(LZDLogBase.Module module, String tag, String message) {
        LZDLogBase.getInstance().w(module, tag, message);
    }

    public static void startStage(int stage, String tag) {
        LZDLogBase.getInstance().i(LZDLogBase.Module.DEFAULT, tag, "stage " + stage + " started");
    }

    public static void logStage(int stage, LZDLogBase.Module module, String tag, String message) {
        LZDLogBase.getInstance().i(module, tag, "stage " + stage + ": " + message);
    }
}
