/*
 * Stand-in for the seller-center framework's user tracking (the maker's framework, not served):
 * handed on to the app's tracker (app.tracking.UtTrackUtils, lib.app.shared.core.middleware.track.TrackUtils).
 */
package base.shared.app.core.util.track;

import java.util.Map;

import app.tracking.UtTrackUtils;
import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    public static void sendCustomEvent(String eventId, Map<String, String> params) {
        UtTrackUtils.sendHitDefault(null, eventId, params);
    }

    public static void sendClick(String pageName, String control) {
        TrackUtils.click(pageName, control);
    }
}
