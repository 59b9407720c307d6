/*
 * Stand-in for the seller-center framework's page tracking under another of its packages (the
 * maker's framework, not served): the one in shared.sdk.core.common.framework.tracking; a click or
 * an exposure with its arguments goes to the app's tracker by its page and control.
 */
package lib.common.base.core.framework.track;

import java.util.Map;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil extends shared.sdk.core.common.framework.tracking.SessionUtil {
    public static void trackClick(String pageName, String control, Map<String, String> args) {
        TrackUtils.click(pageName, control);
    }

    public static void trackExposure(String pageName, String control, Map<String, String> args) {
        TrackUtils.expose(pageName, control);
    }
}
