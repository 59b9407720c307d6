/*
 * Stand-in for the seller-center framework's page tracking (the maker's framework, not served):
 * handed on to the app's tracker, lib.app.shared.core.middleware.track.TrackUtils.
 */
package shared.sdk.core.common.framework.tracking;

import android.app.Activity;

import java.util.Map;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    public static void trackClick(String pageName, String control) {
        TrackUtils.click(pageName, control);
    }

    public static void commitClick(String pageName, String control) {
        TrackUtils.click(pageName, control);
    }

    public static void pageAppear(Activity activity, String pageName) {
        TrackUtils.pageAppear(activity, pageName);
    }

    public static void pageDisappear(Activity activity, String pageName, Map<String, String> properties) {
        TrackUtils.pageDisappear(activity);
    }
}
