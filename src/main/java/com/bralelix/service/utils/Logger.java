package com.bralelix.service.utils;

/**
 * A tagged debug line, written through Logger2.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Logger2.debug(tag, message);
    }
}
