// Stand-in for the network library's log (anet.channel.util.ALog): each call writes the tag, the
// sequence of the request or session and the key/value pairs to android.util.Log at its level
// (d, i and its aliases f, g and info, w and warn, e and error). Levels run from 1 (verbose) to 5
// (error); the default level is 2, as isLoggable and its alias h tell. a_2 is the interface of a
// log adapter that the library's lines could be handed to.
package anet.channel.util;

import android.util.Log;

public final class ALog {
    private static volatile int level = 2;
    private static volatile boolean useTlog;

    private ALog() {
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static boolean isLoggable(int l) {
        return l >= level;
    }

    public static boolean h(int l) {
        return isLoggable(l);
    }

    static String format(String msg, String seq, Object... kv) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) {
            sb.append('[').append(seq).append("] ");
        }
        sb.append(msg);
        if (kv != null) {
            for (int i = 0; i < kv.length; i++) {
                sb.append(i % 2 == 0 ? " " : ":").append(kv[i]);
            }
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, String seq, Object... kv) {
        if (isLoggable(2)) {
            Log.d(tag, format(msg, seq, kv));
        }
    }

    public static void i(String tag, String msg, String seq, Object... kv) {
        if (isLoggable(3)) {
            Log.i(tag, format(msg, seq, kv));
        }
    }

    public static void f(String tag, String msg, String seq, Object... kv) {
        i(tag, msg, seq, kv);
    }

    public static void g(String tag, String msg, String seq, Object... kv) {
        i(tag, msg, seq, kv);
    }

    public static void info(String tag, String msg, String seq, Object... kv) {
        i(tag, msg, seq, kv);
    }

    public static void w(String tag, String msg, String seq, Object... kv) {
        Log.w(tag, format(msg, seq, kv));
    }

    public static void warn(String tag, String msg, String seq, Object... kv) {
        w(tag, msg, seq, kv);
    }

    public static void warnWithThrowable(String tag, String msg, String seq, Throwable t, Object... kv) {
        Log.w(tag, format(msg, seq, kv), t);
    }

    public static void e(String tag, String msg, String seq, Throwable t, Object... kv) {
        Log.e(tag, format(msg, seq, kv), t);
    }

    public static void e(String tag, String msg, String seq, Object... kv) {
        Log.e(tag, format(msg, seq, kv));
    }

    public static void error(String tag, String msg, String seq, Object... kv) {
        e(tag, msg, seq, kv);
    }

    /** A log that the library's lines can be handed to (an adapter to another log). */
    public interface a_2 {
        boolean isValid();

        void setLogLevel(int level);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void a(String tag, String msg, Throwable t);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }
}
