// Stand-in for the push channel SDK's log: its switch (whether its lines go to the file log) and
// its lines, to android.util.Log.
package com.taobao.accs.utl;

/**
 * isUseTlog is stored but never read: every level writes to android.util.Log, the message followed
 * by each extra argument after a space.
 */
public class ALog {
    public static volatile boolean isUseTlog = true;

    public static void setUseTlog(boolean use) {
        isUseTlog = use;
    }

    private static String line(String message, Object... keyValues) {
        StringBuilder line = new StringBuilder(message == null ? "" : message);
        if (keyValues != null) {
            for (Object keyValue : keyValues) {
                line.append(' ').append(keyValue);
            }
        }
        return line.toString();
    }

    public static void d(String tag, String message, Object... keyValues) {
        android.util.Log.d(tag, line(message, keyValues));
    }

    public static void w(String tag, String message, Object... keyValues) {
        android.util.Log.w(tag, line(message, keyValues));
    }

    public static void w(String tag, String message, Throwable error, Object... keyValues) {
        android.util.Log.w(tag, line(message, keyValues), error);
    }

    public static void e(String tag, String message, Object... keyValues) {
        android.util.Log.e(tag, line(message, keyValues));
    }

    public static void e(String tag, String message, Throwable error, Object... keyValues) {
        android.util.Log.e(tag, line(message, keyValues), error);
    }
}
