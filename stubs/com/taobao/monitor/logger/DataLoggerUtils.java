// Stand-in for the performance monitor's log: to the sink that the app set, and to
// android.util.Log while Logger's debug switch is on.
package com.taobao.monitor.logger;

import android.util.Log;

import java.util.Arrays;

public final class DataLoggerUtils {
    private static volatile IDataLogger dataLogger;

    private DataLoggerUtils() {
    }

    public static void setDataLogger(IDataLogger logger) {
        dataLogger = logger;
    }

    public static void log(String tag, Object... args) {
        IDataLogger logger = dataLogger;
        if (logger != null) logger.log(tag, args);
        if (Logger.debug) Log.d(tag, Arrays.toString(args));
    }
}
