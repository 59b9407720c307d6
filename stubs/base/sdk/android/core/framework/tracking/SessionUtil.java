/*
 * Stand-in for the seller-center framework's tracking (the maker's framework, not served): handed
 * on to the app's tracker, lib.app.shared.core.middleware.track.TrackUtils.
 */
package base.sdk.android.core.framework.tracking;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    public static void trackClick(String pageName, String control) {
        TrackUtils.click(pageName, control);
    }

    /** A page's exposure under its tracking name. */
    public static void trackPage(String pageName, String trackName) {
        TrackUtils.expose(pageName, trackName);
    }
}
