/*
 * Logger2 delegate that forwards each call to TLog when TLog is ready and the call's fixed level
 * passes the static logLevel threshold. Constructed with localLog true, its error-level methods
 * also write to Android's Log. Readiness is checked through isTLogReady: setEnabled(true) is
 * required first, then TLog's init state is queried once and cached. All of this state is static,
 * so every instance shares it.
 */
package app.log5;

import android.util.Log;

import com.bralelix.service.utils.Logger2;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

public class TLogAdapter implements Logger2.LogDelegate {

    /**
     * Only ever moves from false to true (see setEnabled); while it is false, isTLogReady returns
     * false without querying TLog.
     */
    public final static AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Cached readiness answer; tlogChecked marks it valid, and after that the first answer is kept
     * for every later call.
     */
    public final static AtomicBoolean tlogReady = new AtomicBoolean(false);
    public final static AtomicBoolean tlogChecked = new AtomicBoolean(false);
    // 日志级别：0 verbose, 1 debug, 2 info, 3 warn, 4 error
    public static int logLevel = 0;

    public final boolean localLog;

    public TLogAdapter(boolean localLog) {
        this.localLog = localLog;
    }

    public static boolean isTLogReady() {
        if (!enabled.get()) {
            return false;
        }

        if(tlogChecked.get()) {
            return tlogReady.get();
        }

        // Double-checked locking: the second check inside the lock stops two threads from both
        // querying the initializer. tlogReady is written before tlogChecked, so any thread that
        // sees tlogChecked true on the unlocked fast path also sees the final tlogReady.
        synchronized (TLogAdapter.class) {
            if(tlogChecked.get()) {
                return tlogReady.get();
            }
            // Only an init state equal to 2 counts as ready.
            tlogReady.set(TLogInitializer.getInstance().getInitState() == 2);
            tlogChecked.compareAndSet(false, true);
            return tlogReady.get();
        }
    }

    /**
     * Values outside 0 to 4 are ignored, so the previous threshold stays in force.
     */
    public static void setLogLevel(int logLevel) {
        switch (logLevel) {
            case 0:
                TLogAdapter.logLevel = 0;
                break;
            case 1:
                TLogAdapter.logLevel = 1;
                break;
            case 2:
                TLogAdapter.logLevel = 2;
                break;
            case 3:
                TLogAdapter.logLevel = 3;
                break;
            case 4:
                TLogAdapter.logLevel = 4;
                break;
        }
    }

    /**
     * Example: with logLevel 2, debug (1) is dropped, while info (2), warn (3) and error (4) pass;
     * the default 0 lets every level through.
     */
    public static boolean isLoggable(int level) {
        return level >= logLevel ? true : false;
    }

    @Override
    public void warnWithThrowable(String tag, String message, Throwable throwable, Object... args) {
        // Each method passes its own fixed level: verbose 0, debug 1, info 2, warn 3, and 4 for
        // error, errorWithThrowable and logThrowable. The message is formatted separately for each
        // output.
        if (isTLogReady() && isLoggable(3)) {
            TLog.logw(tag, LogFormatter.format(message, args), throwable);
        }
        if (localLog) {
            LogFormatter.format(message, args);
        }
    }

    @Override
    public void errorWithThrowable(String tag, String message, Throwable throwable, Object... args) {
        if (isTLogReady() && isLoggable(4)) {
            TLog.loge(tag, LogFormatter.format(message, args), throwable);
        }
        // With localLog set, only errorWithThrowable, logThrowable and error write to Android's
        // Log.
        if (localLog) {
            Log.e(tag, LogFormatter.format(message, args), throwable);
        }
    }

    @Override
    public void logThrowable(String tag, Throwable throwable, Object... objects) {
        if (isTLogReady() && isLoggable(4)) {
            TLog.loge(tag, LogFormatter.format("", objects), throwable);
        }
        if (localLog) {
            Log.e(tag, LogFormatter.format("", objects), throwable);
        }
    }

    @Override
    public void debug(String tag, String message, Object... args) {
        if (isTLogReady() && isLoggable(1)) {
            TLog.logd(tag, LogFormatter.format(message, args));
        }
        if (localLog) {
            LogFormatter.format(message, args);
        }
    }

    @Override
    public void error(String tag, String message, Object... args) {
        if (isTLogReady() && isLoggable(4)) {
            TLog.loge(tag, LogFormatter.format(message, args));
        }
        if (localLog) {
            Log.e(tag, LogFormatter.format(message, args));
        }
    }

    @Override
    public void info(String tag, String message, Object... args) {
        if (isTLogReady() && isLoggable(2)) {
            TLog.logi(tag, LogFormatter.format(message, args));
        }
        if (localLog) {
            LogFormatter.format(message, args);
        }
    }

    @Override
    public void verbose(String tag, String message, Object... args) {
        if (isTLogReady() && isLoggable(0)) {
            TLog.logv(tag, LogFormatter.format(message, args));
        }
        if (localLog) {
            LogFormatter.format(message, args);
        }
    }

    @Override
    public void warn(String tag, String message, Object... args) {
        if (isTLogReady() && isLoggable(3)) {
            TLog.logw(tag, LogFormatter.format(message, args));
        }
        if (localLog) {
            LogFormatter.format(message, args);
        }
    }

    /**
     * compareAndSet(false, enabled) means setEnabled(false) never changes anything, and once the
     * flag is true it stays true. Because the readiness query waits until this flag is true,
     * enabling later still leads to a fresh check.
     */
    public static void setEnabled(boolean enabled) {
        TLogAdapter.enabled.compareAndSet(false, enabled);
    }

}
