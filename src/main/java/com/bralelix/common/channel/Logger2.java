/*
 * Static logging front that forwards each call to a delegate held by a lazily created singleton.
 * If no delegate is set, a built-in default is used that writes only the two error methods to the
 * Android log and drops every other level. So info and warn calls, such as those from
 * PreInstalledUtil, produce no output until setDelegate installs a real delegate.
 */
package com.bralelix.common.channel;

import android.util.Log;

public class Logger2 {
    public LogDelegate delegate;

    /**
     * Only error and errorWithThrowable write anything; the remaining overrides are empty.
     */
    public LogDelegate defaultLogger = new LogDelegate() {
        @Override
        public void errorWithThrowable(String tag, String msg, Throwable throwable, Object... args) {
            Log.e(tag, msg, throwable);
        }

        @Override
        public void error(String tag, String msg, Object... args) {
            Log.e(tag, msg);
        }

        @Override
        public void warnWithThrowable(String tag, String msg, Throwable throwable, Object... args) {
        }

        @Override
        public void logThrowable(String firebaseKey, Throwable throwable, Object... args) {
        }

        @Override
        public void debug(String tag, String msg, Object... args) {
        }

        @Override
        public void info(String tag, String msg, Object... args) {
        }

        @Override
        public void verbose(String tag, String msg, Object... args) {
        }

        @Override
        public void warn(String tag, String msg, Object... args) {
        }
    };

    public static Logger2 instance = null;

    /**
     * Goes to logThrowable, which the default logger ignores.
     */
    public static void logError(String firebaseKey, Throwable throwable, Object... args) {
        com.bralelix.service.utils.Logger2.LogDelegate logDelegate = getInstance().getDelegate();
        if (logDelegate != null) {
            logDelegate.logThrowable(firebaseKey, throwable, args);
        }
    }

    public static void error(String tag, String msg, Object... args) {
        com.bralelix.service.utils.Logger2.LogDelegate logDelegate = getInstance().getDelegate();
        if (logDelegate != null) {
            logDelegate.error(tag, msg, args);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        com.bralelix.service.utils.Logger2.LogDelegate logDelegate = getInstance().getDelegate();
        if (logDelegate != null) {
            logDelegate.info(tag, msg, args);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        com.bralelix.service.utils.Logger2.LogDelegate logDelegate = getInstance().getDelegate();
        if (logDelegate != null) {
            logDelegate.warn(tag, msg, args);
        }
    }

    public static Logger2 getInstance() {
        // Created on first use by any static method; the second check under the lock stops two
        // threads both creating one.
        if (instance == null) {
            synchronized (Logger2.class) {
                if (instance == null) {
                    instance = new Logger2();
                }
            }
        }
        return instance;
    }

    public LogDelegate getDelegate() {
        // A null delegate falls back to the default, so clearing it restores error-only logging.
        return delegate == null ? defaultLogger : delegate;
    }

    /**
     * Affects every later static call, since they all read the delegate through the shared
     * instance.
     */
    public void setDelegate(LogDelegate delegate) {
        this.delegate = delegate;
    }
}
