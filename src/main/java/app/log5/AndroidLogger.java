/*
 * Logger2 delegate backed by Android's Log. Only the three error-level methods
 * (errorWithThrowable, logThrowable and error) write anything, always at error priority, and each
 * formats its message through LogFormatter first. The tag is passed through unchanged.
 */
package app.log5;

import android.util.Log;

import com.bralelix.service.utils.Logger2;

public class AndroidLogger implements Logger2.LogDelegate {

    @Override
    public void warnWithThrowable(String tag, String message, Throwable throwable, Object... args) {
        LogFormatter.format(message, args);
    }

    @Override
    public void errorWithThrowable(String tag, String message, Throwable throwable, Object... args) {
        Log.e(tag, LogFormatter.format(message, args), throwable);
    }

    @Override
    public void logThrowable(String tag, Throwable throwable, Object... objects) {
        // With no message, the objects are joined by the formatter's non-% branch, each preceded
        // by a space: objects ("a", 3) give " a 3", and no objects give "".
        Log.e(tag, LogFormatter.format("", objects), throwable);
    }

    @Override
    public void debug(String tag, String message, Object... args) {
        LogFormatter.format(message, args);
    }

    @Override
    public void error(String tag, String message, Object... args) {
        Log.e(tag, LogFormatter.format(message, args));
    }

    @Override
    public void info(String tag, String message, Object... args) {
        LogFormatter.format(message, args);
    }

    @Override
    public void verbose(String tag, String message, Object... args) {
        LogFormatter.format(message, args);
    }

    @Override
    public void warn(String tag, String message, Object... args) {
        LogFormatter.format(message, args);
    }
}
