/*
 * Stand-in for the other app version's log (its framework, which no file holds): lines by module
 * and tag to logcat, and the start and end of a timed step.
 */
package lib.seller.center.core.base.log;

import android.os.SystemClock;
import android.util.Log;
import android.util.SparseLongArray;

import com.global.seller.center.middleware.log.LZDLogBase.Module;

public class Logger {
    private static final SparseLongArray STARTS = new SparseLongArray();

    public static synchronized void stat(int code, String tag) {
        STARTS.put(code, SystemClock.elapsedRealtime());
    }

    public static synchronized void statEnd(int code, Module module, String tag, String msg) {
        Log.i(module + "/" + tag, msg + " in " + (SystemClock.elapsedRealtime() - STARTS.get(code)) + " ms");
    }

    public static void debug(Module module, String tag, String msg) {
        Log.d(module + "/" + tag, msg);
    }

    public static void info(Module module, String tag, String msg) {
        Log.i(module + "/" + tag, msg);
    }

    public static void error(Module module, String tag, String msg) {
        Log.e(module + "/" + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
