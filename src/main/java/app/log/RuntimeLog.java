/*
 * Logcat wrappers that prefix each tag with "TRuntime.", check isLoggable for the level before
 * doing any work, and then write the message, formatted with String.format for every level except
 * error, which passes the Throwable through unformatted.
 */
package app.log;

import android.os.Build;
import android.util.Log;

/**
 * Runtime logger with logcat support.
 */
public final class RuntimeLog {

    private static final String APPLICATION_LOG = "TRuntime.";

    public static void debug(String tag, String message, Object variable) {
        // Formatting happens only after isLoggable passes, so disabled levels skip that cost.
        if (Log.isLoggable(tagFor(tag), Log.DEBUG)) {
            Log.d(tagFor(tag), String.format(message, variable));
        }
    }

    public static void debugVarargs(String tag, String message, Object... variable) {
        if (Log.isLoggable(tagFor(tag), Log.DEBUG)) {
            Log.d(tagFor(tag), String.format(message, variable));
        }
    }

    public static void error(String tag, String message, Throwable variable) {
        String t = tagFor(tag);
        if (Log.isLoggable(t, Log.ERROR)) {
            Log.e(t, message, variable);
        }
    }

    public static void info(String tag, String message, Object variable) {
        tag = tagFor(tag);
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(message, variable));
        }
    }

    public static void warn(String tag, String message, Object variable) {
        tag = tagFor(tag);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(message, variable));
        }
    }

    /**
     * Below API 26 the combined tag is cut to 23 chars, leaving 14 for the caller's tag:
     * "NetworkScheduler" becomes "TRuntime.NetworkSchedul"; from API 26 on it is kept whole.
     */
    public static String tagFor(String tag) {
        // Before API 26, tags are limited to 23 chars
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return buildTag(APPLICATION_LOG, tag);
        } else {
            return APPLICATION_LOG + tag;
        }
    }

    public static String buildTag(String prefix, String proposed) {
        int limit = 23;
        String tagName = prefix + proposed;

        if (tagName.length() > limit) {
            tagName = tagName.substring(0, limit);
        }

        return tagName;
    }
}
