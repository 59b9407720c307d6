// Stand-in for the gateway SDK's log (outside code): it writes to Android's log at the level that
// the app sets. The method names are the ones that the app's callers use.
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {

    public enum LogEnable {
        VerboseEnable,
        DebugEnable,
        InfoEnable,
        WarnEnable,
        ErrorEnable,
        NoneEnable
    }

    private static volatile LogEnable level = LogEnable.InfoEnable;
    private static volatile boolean printLog = true;
    private static volatile boolean tLogEnabled;

    /** Whether a level is logged. */
    public static boolean j(LogEnable logEnable) {
        return printLog && logEnable.ordinal() >= level.ordinal();
    }

    /** Sets the lowest level logged. */
    public static void n(LogEnable logEnable) {
        if (logEnable != null) {
            level = logEnable;
        }
    }

    /** Whether the log also prints. */
    public static void o(boolean enabled) {
        printLog = enabled;
    }

    /** Whether the log goes to the app's log hook. */
    public static void p(boolean enabled) {
        tLogEnabled = enabled;
    }

    /** Logs an error. */
    public static void g(String tag, String msg, Throwable throwable) {
        if (j(LogEnable.ErrorEnable)) {
            Log.e(tag, msg, throwable);
        }
    }

    /** Logs an information. */
    public static void h(String tag, String msg) {
        if (j(LogEnable.InfoEnable)) {
            Log.i(tag, msg);
        }
    }
}
