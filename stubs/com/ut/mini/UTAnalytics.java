// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves. There is no
// tracking server to send to: the tracker keeps what it is told in memory.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    public Application application;
    public IUTApplication config;
    /** Whether pages are tracked on their own as activities show; the app turns it off. */
    public volatile boolean autoPageTrack = true;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication config) {
        this.application = application;
        this.config = config;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
