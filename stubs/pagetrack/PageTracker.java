// Stand-in for the maker's page-view tracking of dynamic pages (a tracking service, not rebuilt): members that the app calls only.
package pagetrack;

import android.app.Activity;

import java.util.Map;

/** The app has no tracking service: pages are not reported. */
public final class PageTracker {

    private PageTracker() {
    }

    public static void init(Activity activity) {
    }

    public static void onPageResume(Activity activity, String pageName) {
    }

    public static void onPagePause(Activity activity, String spm, Map<String, String> properties) {
    }
}
