// Stand-in for the performance monitor's global figures: the time of the last touch, and the
// launch's: when it started, the page on top when the app last went to the background, and
// whether this is the first start after an install or an update ("UPDATE"); the monitor's own
// launch tracking, which is not rebuilt here, is what would record these.
package com.taobao.monitor.impl.data;

public final class GlobalStats {
    public static volatile long lastTouchTime;
    public static volatile long launchStartTime;
    public static volatile String lastTopActivity;
    public static volatile boolean isFirstInstall;
    public static volatile String installType;

    private GlobalStats() {
    }
}
