// Stand-in for the maker's page-view tracking of dynamic pages (a tracking service, not rebuilt): members that the app calls only.
package pagetrack;

import android.app.Activity;

/** The app has no tracking service: pages are not reported. */
public final class PageTracker {

    private PageTracker() {
    }

    public static void init(Activity activity) {
    }
}
