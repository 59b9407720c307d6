/*
 * Stand-in for the plug-in host framework's app log (the other app version's framework, which no
 * file holds): to logcat.
 */
package app.lib.core.base.middleware.framework.log;

import android.util.Log;

public class AppLogger {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
