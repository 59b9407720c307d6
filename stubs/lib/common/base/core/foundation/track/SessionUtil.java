/*
 * Stand-in for the seller-center framework's user tracking (the maker's framework, not served):
 * handed on to the app's tracker (lib.app.shared.core.middleware.track.TrackUtils).
 */
package lib.common.base.core.foundation.track;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    public static void trackEvent(String pageName, String control) {
        TrackUtils.click(pageName, control);
    }
}
