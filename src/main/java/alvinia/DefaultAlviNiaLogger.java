/*
 * AlviNiaLogger that echoes every level to standard output as "[X] tag message" while debugging is
 * enabled, and always sends errors to android Log as well. printLog is shared with
 * TLogAlviNiaLogger.
 */
package alvinia;

import android.util.Log;

import com.weltetor.alvinia.AlviNiaManager;

public class DefaultAlviNiaLogger implements AlviNiaLogger {
    /**
     * Once set, by direct assignment or by any Throwable in printLog, it stops all echoing until
     * reassigned.
     */
    public static boolean disabled;
    public static void printLog(String level, String tag, String message) {
        if (disabled) {
            return;
        }
        try {
            // Echoes only while AlviNiaManager.isDebugEnabled() returns true.
            if (!AlviNiaManager.isDebugEnabled()) {
                return;
            }
            // Unknown levels print nothing. A null level throws in the switch, which also sets
            // disabled.
            switch (level) {
                case "i":
                    System.out.println("[I] " + tag + " " + message);
                    break;
                case "w":
                    System.out.println("[W] " + tag + " " + message);
                    break;
                case "e":
                    System.out.println("[E] " + tag + " " + message);
                    break;
                case "d":
                    System.out.println("[D] " + tag + " " + message);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            disabled = true;
        }
    }

    @Override
    public void warn(String tag, String msg) {
        printLog("w", tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        printLog("d", tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        printLog("e", tag, msg);
        // Log.e runs even when printLog returned early.
        Log.e(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        printLog("i", tag, msg);
    }
}
