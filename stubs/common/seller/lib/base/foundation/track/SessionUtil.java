/*
 * Stand-in for the seller-center framework's user tracking (the maker's framework, not served): a
 * control's click handed on to the app's tracker.
 */
package common.seller.lib.base.foundation.track;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    public static void trackControlClick(String pageName, String control) {
        TrackUtils.click(pageName, control);
    }
}
