/*
 * Forwards to UtTrackUtils: click and expose each send a hit with the page name, one fixed event
 * code and the control, the three trailing arguments null, while pageAppear and pageDisappear pass
 * the activity straight through.
 */
package lib.app.shared.core.middleware.track;

import android.app.Activity;

import app.tracking.UtTrackUtils;

/** A page's appearances, clicks and exposures, sent through the app's UT tracker. */
public class TrackUtils {
    private static final int EVENT_CLICK = 2101;
    private static final int EVENT_EXPOSE = 2201;

    public static void click(String pageName, String control) {
        UtTrackUtils.sendHit(pageName, EVENT_CLICK, control, null, null, null);
    }

    public static void expose(String pageName, String control) {
        UtTrackUtils.sendHit(pageName, EVENT_EXPOSE, control, null, null, null);
    }

    public static void pageAppear(Activity activity, String pageName) {
        UtTrackUtils.pageAppear2(activity, pageName);
    }

    public static void pageDisappear(Activity activity) {
        UtTrackUtils.pageDisappear(activity);
    }
}
