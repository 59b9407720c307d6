/*
 * Stand-in for the other app version's tracker (its framework, which no file holds): a click,
 * handed on to the app's tracking (app.monitor4.TrackUtil).
 */
package lib.seller.center.core.base.track;

import java.util.Map;

import app.monitor4.TrackUtil;

public class UtTracker {
    public static void commitClick(String pageName, String controlName, Map<String, String> params) {
        TrackUtil.trackButtonClick(pageName, controlName, params);
    }
}
