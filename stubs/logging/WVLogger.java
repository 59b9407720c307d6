// Stand-in for the hybrid web container's log: each line to android.util.Log.
package logging;

import android.util.Log;

public final class WVLogger {
    private WVLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
