/*
 * Stand-in for the seller-center framework's user tracking (the maker's framework, not served):
 * a page's start handed on to the app's tracker (lib.app.shared.core.middleware.track.TrackUtils).
 */
package lib.common.base.core.framework.session;

import android.app.Activity;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    public static void onActivityCreated(Activity activity) {
        TrackUtils.pageAppear(activity, activity.getClass().getSimpleName());
    }
}
