/*
 * Sends widget problems to the platform log. Both exception methods log at error level with the
 * throwable's stack trace, and logMessage logs at debug level.
 */
package ui.widget.support.core.log;

import android.util.Log;

/** The widgets' log of what went wrong. */
public class TraceLogger {

    public static void error(String tag, Throwable e) {
        Log.e(tag, e.toString(), e);
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
