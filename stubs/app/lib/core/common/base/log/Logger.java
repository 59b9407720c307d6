/*
 * Stand-in for the other app version's logger (its framework, which no file holds).
 */
package app.lib.core.common.base.log;

import android.util.Log;

public class Logger {
    public static void logException(String tag, Throwable error) {
        Log.w(tag, error);
    }
}
