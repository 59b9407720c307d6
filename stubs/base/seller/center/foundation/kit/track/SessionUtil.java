/*
 * Stand-in for the seller-center framework's user tracking (the maker's framework, not served):
 * an event handed on to the app's tracker (app.tracking.UtTrackUtils).
 */
package base.seller.center.foundation.kit.track;

import java.util.Map;

import app.tracking.UtTrackUtils;

public class SessionUtil {
    public static void track(String pageName, String eventId) {
        track(pageName, eventId, null);
    }

    public static void track(String pageName, String eventId, Map<String, String> params) {
        UtTrackUtils.sendHitDefault(pageName, eventId, params);
    }
}
