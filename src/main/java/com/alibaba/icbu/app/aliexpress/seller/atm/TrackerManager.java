package com.alibaba.icbu.app.aliexpress.seller.atm;

import com.ut.mini.UTAnalytics;

/** The older IM's tabs' page name: the user tracker's current page, null when the tab is left. */
public class TrackerManager {
    private static final TrackerManager instance = new TrackerManager();

    public static TrackerManager getInstance() {
        return instance;
    }

    public void setPageName(String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().currentPageName = pageName;
    }
}
