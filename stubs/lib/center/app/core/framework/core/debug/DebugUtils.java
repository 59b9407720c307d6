/*
 * Stand-in for the seller-center framework's debug print (the other app version's framework, which
 * no file holds): to logcat.
 */
package lib.center.app.core.framework.core.debug;

import android.util.Log;

public class DebugUtils {
    public static void print(String message) {
        Log.d("DebugUtils", message);
    }
}
