// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves: the name of
// the page that the default tracker last saw appear and not yet disappear.
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentPageName() {
        return UTAnalytics.getInstance().getDefaultTracker().currentPageName;
    }
}
