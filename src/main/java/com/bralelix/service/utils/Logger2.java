/*
 * Static logging front that forwards each call to a pluggable LogDelegate installed through
 * setDelegate. Until a delegate is installed, or after it is set to null, every call returns
 * without logging. Tag, message, optional throwable and payload go through unchanged, so
 * formatting and output are up to the delegate.
 */
package com.bralelix.service.utils;

public class Logger2 {

    /**
     * Volatile so a delegate installed on one thread is seen by loggers on other threads.
     */
    public static volatile LogDelegate delegate;

    /**
     * Receives one call per level. payload carries any extra objects the caller attached and may
     * be empty.
     */
    public interface LogDelegate {

        void verbose(String tag, String message, Object... payload);

        void debug(final String tag, String message, Object... payload);

        void info(final String tag, String message, Object... payload);

        void warn(String tag, String message, Object... payload);

        void warnWithThrowable(String tag, String message, Throwable e, Object... payload);

        void error(String tag, String message, Object... payload);

        void errorWithThrowable(String tag, String message, Throwable e, Object... payload);

        void logThrowable(String tag, Throwable e, Object... payload);

    }

    public static void setDelegate(LogDelegate newDelegate) {
        // Replaces any earlier delegate; passing null switches logging off.
        delegate = newDelegate;
    }

    public static void verbose(final String tag, String message, Object... payload) {
        // This null check, repeated in each method below, makes logging a no-op before setup.
        if (delegate == null) return;
        delegate.verbose(tag, message, payload);
    }

    public static void debug(final String tag, String message, Object... payload) {
        if (delegate == null) return;
        delegate.debug(tag, message, payload);
    }

    public static void info(final String tag, String message, Object... payload) {
        if (delegate == null) return;
        delegate.info(tag, message, payload);
    }

    public static void warn(String tag, String message, Object... payload) {
        if (delegate == null) return;
        delegate.warn(tag, message, payload);
    }

    public static void warnWithThrowable(String tag, String message, Throwable e, Object... payload) {
        if (delegate == null) return;
        // The throwable is handed to the delegate together with the message and payload.
        delegate.warnWithThrowable(tag, message, e, payload);
    }

    public static void error(final String tag, String message, Object... payload) {
        if (delegate == null) return;
        delegate.error(tag, message, payload);
    }

    public static void errorWithThrowable(String tag, String message, Throwable e, Object... payload) {
        if (delegate == null) return;
        delegate.errorWithThrowable(tag, message, e, payload);
    }

    public static void logThrowable(String tag, Throwable e, Object... payload) {
        if (delegate == null) return;
        // Carries no message, only the tag, the throwable and the payload.
        delegate.logThrowable(tag, e, payload);
    }

}
