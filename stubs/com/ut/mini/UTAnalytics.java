// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves. There is no
// tracking server to send to: the tracker keeps what it is told in memory.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    public Application application;
    public IUTApplication config;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication config) {
        this.application = application;
        this.config = config;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
