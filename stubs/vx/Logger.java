// Stand-in for the key-value store library's log (obfuscated package vx): to android.util.Log.
package vx;

import android.util.Log;

public final class Logger {
    private static final String TAG = "PreferenceStore";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
