// Stand-in for the process clock of the maker's performance monitor (com.taobao.monitor.impl.util),
// which no registry serves.
package com.taobao.monitor.impl.util;

import android.os.Process;
import android.os.SystemClock;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** When this process started, in wall-clock milliseconds. */
    public static long getProcessStartSystemTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
