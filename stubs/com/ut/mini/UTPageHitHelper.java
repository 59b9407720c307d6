// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves: the name of
// the page that the default tracker last saw appear and not yet disappear, and a page's url.
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentPageName() {
        return UTAnalytics.getInstance().getDefaultTracker().currentPageName;
    }

    public String getPageUrl(Object page) {
        return UTAnalytics.getInstance().getDefaultTracker().getPageProperties(page).get("url");
    }
}
