/*
 * Stand-in for the framework's page and event tracking (the maker's framework, not served):
 * handed on to the app's UT tracker, app.tracking.UtTrackUtils.
 */
package lib.platform.common.core.middleware.track;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.tracking.UtTrackUtils;

public class SessionUtil {
    public static void commitClick(String pageName, String control) {
        commitClickWithParams(pageName, control, null);
    }

    public static void commitClickWithParams(String pageName, String control, Map<String, String> params) {
        UtTrackUtils.sendHit(pageName, 2101, control, null, null, params);
    }

    public static void commitCustomEvent(String eventName, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("arg1", value);
        UtTrackUtils.sendHitWithId19999(null, eventName, params);
    }

    public static void commitSpmEvent(String spm, Map<String, String> params) {
        UtTrackUtils.sendHit(null, 2101, spm, spm, null, params);
    }

    public static void pageAppearWithSpm(Activity activity, String pageName, String spm, Map<String, String> params) {
        UtTrackUtils.pageAppear2(activity, pageName);
    }
}
