/*
 * Static wrappers over android.util.Log: print logs at info level under the fixed tag "LogUtils",
 * debug under the caller's tag, and error with the throwable's stack trace.
 */
package lib.app.shared.core.middleware.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void print(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
