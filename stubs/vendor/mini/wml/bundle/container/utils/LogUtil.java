/* Stand-in for the mini-app runtime's log helper (the maker's, not rebuilt): lines to logcat. */
package vendor.mini.wml.bundle.container.utils;

import android.util.Log;

public class LogUtil {
    public static void info(String message) {
        Log.i("Windmill", message);
    }
}
