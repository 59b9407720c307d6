// Stand-in for the clock of the maker's performance monitor (com.taobao.monitor.impl.util), which no
// registry serves.
package com.taobao.monitor.impl.util;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
