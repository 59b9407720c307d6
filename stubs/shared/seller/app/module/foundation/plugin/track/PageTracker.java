/*
 * Stand-in for the other app version's page tracker (the maker's tracking, not rebuilt): a page
 * seen is written to the log.
 */
package shared.seller.app.module.foundation.plugin.track;

import android.util.Log;

public class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void track(String pageKey) {
        Log.i("PageTracker", "page " + pageKey);
    }
}
