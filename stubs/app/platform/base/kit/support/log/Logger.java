/*
 * Stand-in for the other app version's logger (its UI kit, which no file holds): errors to logcat.
 */
package app.platform.base.kit.support.log;

import android.util.Log;

public class Logger {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
