/*
 * Writes log messages through per-tag loggers that either call Android's Log, with the tag
 * prefixed by "update_", or forward to a delegate Logger2. getLogger keeps one instance per tag in
 * a shared static map, so a later call with the same tag returns the first logger and ignores the
 * delegate it was given. Every call reads the static level and enabled flags, and a suppressed
 * message returns 0.
 */
package app.logging;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TagLogger implements Logger2{

    /**
     * getLogger reads and writes this map while holding the TagLogger class lock.
     */
    public static Map<String, Logger2> loggers = new HashMap<String,Logger2>();
    public static boolean enabled = true;

    /**
     * Each method compares this against its own threshold: info needs at least 5, error at least
     * Log.ERROR (6), and debug at least Log.DEBUG (3), so the default 6 lets all three through.
     */
    public static int level = 6;

    public static Logger2 getLogger(String tag,Logger2 delegate) {
        synchronized (TagLogger.class) {
            Logger2 logger = loggers.get(tag);
            if (logger == null) {
                logger = new TagLogger(tag,delegate);
                loggers.put(tag, logger);
            }
            return logger;
        }
    }

    public String tag;
    public Logger2 delegate;


    public TagLogger (String tag,Logger2 delegate) {
        this.delegate = delegate;
        this.tag = tag;
    }

    @Override
    public int info(String msg) {

        // With level 4, info is dropped and returns 0, while debug still logs.
        if (level >= 5 && enabled) {
            if (delegate == null) {
                // Returns what Log.i returns, the number of bytes written.
                return Log.i("update_".concat(tag), msg);
            } else {
                return delegate.info(msg);
            }
        } else {
            return 0;
        }
    }

    @Override
    public int error(String msg) {

        if (level >= Log.ERROR && enabled) {
            if (delegate == null) {
                return Log.e("update_".concat(tag), msg);
            } else {
                return delegate.error(msg);
            }
        } else {
            return 0;
        }
    }

    @Override
    public int debug(String msg) {

        if (level >= Log.DEBUG && enabled) {
            if (delegate == null) {
                return Log.d("update_".concat(tag), msg);
            } else {
                return delegate.debug(msg);
            }
        } else {
            return 0;
        }
    }

    /**
     * Uses only the simple name, so two classes with the same simple name in different packages
     * share one logger.
     */
    public static Logger2 getLoggerForClass(Class clazz,Logger2 delegate) {
        return getLogger(clazz.getSimpleName(),delegate);
    }
}
