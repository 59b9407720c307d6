/*
 * Sends patch-loader errors to Android's log under tag "surgeon"; debug messages are discarded.
 */
package surgeon;

import android.util.Log;

public class SurgeonLog {

    public static void logError(String msg) {
        Log.e("surgeon", msg);
    }

    public static void logErrorWithCause(String msg, Throwable e) {
        Log.e("surgeon", msg, e);
    }

    // Debug output is switched off.
    public static void logDebug(String msg) {
    }
}
