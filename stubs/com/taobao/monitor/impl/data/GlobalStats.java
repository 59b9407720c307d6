// Stand-in for the performance monitor's global figures: the time of the last touch.
package com.taobao.monitor.impl.data;

public final class GlobalStats {
    public static volatile long lastTouchTime;

    private GlobalStats() {
    }
}
