// Stand-in for the performance monitor's log: to android.util.Log.
package com.taobao.monitor.logger;

import android.util.Log;

import java.util.Arrays;

public final class DataLoggerUtils {
    private DataLoggerUtils() {
    }

    public static void log(String tag, Object... args) {
        Log.d(tag, Arrays.toString(args));
    }
}
