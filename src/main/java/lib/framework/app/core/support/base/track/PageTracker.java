package lib.framework.app.core.support.base.track;

/**
 * Follows the page on screen: the page that was created or resumed last. A page without track
 * info (null) leaves the current one as it is.
 */
public class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();

    private PageTrackInfo current;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void onPageCreate(PageTrackInfo info) {
        if (info != null) {
            current = info;
        }
    }

    public void onPageResume(PageTrackInfo info) {
        if (info != null) {
            current = info;
        }
    }
}
