/*
 * Stand-in for the other app version's web page timing (its framework, which no file holds): logs
 * how long a plug-in page stayed open.
 */
package app.lib.core.base.foundation.plugin.perf;

import android.os.SystemClock;
import android.util.Log;

public class WebPerfLogger {
    private static long startedAt;

    public static void start() {
        startedAt = SystemClock.uptimeMillis();
    }

    public static void stop() {
        Log.d("WebPerfLogger", "page open for " + (SystemClock.uptimeMillis() - startedAt) + " ms");
    }
}
