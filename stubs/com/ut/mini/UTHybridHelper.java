// Stand-in for the maker's user-tracking SDK (com.ut.mini): a web page's hit (toUT2), sent to the
// default tracker with its event id (the page's funcId) on the page shown now.
package com.ut.mini;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UTHybridHelper {
    private static final UTHybridHelper instance = new UTHybridHelper();

    public static UTHybridHelper getInstance() {
        return instance;
    }

    public void h5UT2(Map<String, String> params, Context context) {
        if (params == null) {
            return;
        }
        Map<String, String> hit = new HashMap<>(params);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (params.containsKey("funcId")) {
            hit.put("EVENTID", params.get("funcId"));
        }
        if (tracker.currentPageName != null && !hit.containsKey("PAGE")) {
            hit.put("PAGE", tracker.currentPageName);
        }
        tracker.send(hit);
    }
}
