// Stand-in for the performance monitor's log switch (com.taobao.monitor.logger.Logger), which no
// registry serves: DataLoggerUtils prints to the Android log only while it is on.
package com.taobao.monitor.logger;

public final class Logger {
    static volatile boolean debug = true;

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }
}
