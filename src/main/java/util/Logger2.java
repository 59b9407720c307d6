package util;

import android.util.Log;

/**
 * The AB test module's log: errors go to the platform log with their cause.
 */
public class Logger2 {

    public static void logError(String tag, String message, Throwable cause) {
        Log.e(tag, String.valueOf(message), cause);
    }
}
