/*
 * Stand-in for the seller-center framework's user tracking (the maker's framework, not served):
 * handed on to the app's tracker (lib.app.shared.core.middleware.track.TrackUtils).
 */
package app.seller.base.core.foundation.track;

import android.app.Activity;

import java.util.Map;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    public static void trackClick(String pageName, String control) {
        TrackUtils.click(pageName, control);
    }

    public static void trackExpose(String pageName, String control) {
        TrackUtils.expose(pageName, control);
    }

    public static void trackPageView(Activity activity, String pageName, String spm, Map<String, String> params) {
        TrackUtils.pageAppear(activity, pageName);
    }

    public static void trackEvent(String pageName, String event, Map<String, String> params) {
        TrackUtils.click(pageName, event);
    }

    public static void trackPageEnter(Activity activity, String pageName, String spm, Map<String, String> params) {
        TrackUtils.pageAppear(activity, pageName);
    }
}
