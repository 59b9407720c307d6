/*
 * Stand-in for the framework's page and event tracking (the maker's framework, not served):
 * handed on to the app's tracker, lib.app.shared.core.middleware.track.TrackUtils.
 */
package lib.foundation.shared.core.base.track;

import android.app.Activity;

import java.util.Map;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    public static void pageStart(Activity activity, String pageName) {
        TrackUtils.pageAppear(activity, pageName);
    }

    public static void pageEnd(Activity activity, String pageName, Map<String, String> properties) {
        TrackUtils.pageDisappear(activity);
    }

    public static void trackEvent(String eventName, Map<String, String> properties) {
        TrackUtils.click(null, eventName);
    }

    public static void trackPageClick(String pageName, String controlName) {
        TrackUtils.click(pageName, controlName);
    }
}
