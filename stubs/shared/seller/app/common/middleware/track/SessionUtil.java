/*
 * Stand-in for the seller-center framework's user tracking (the maker's framework, not served):
 * handed on to the app's tracker (lib.app.shared.core.middleware.track.TrackUtils).
 */
package shared.seller.app.common.middleware.track;

import android.app.Activity;

import java.util.Map;

import lib.app.shared.core.middleware.track.TrackUtils;

public class SessionUtil {
    public static void trackPage(Activity activity, String pageName, String spm, Map<String, String> params) {
        TrackUtils.pageAppear(activity, pageName);
    }
}
