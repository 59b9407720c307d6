// Stand-in for the maker's user-tracking SDK (com.ut.mini): real-time debugging of the hits, on
// with its parameters until turned off. With no tracking server, the parameters are only kept; no
// exposure rules come from one, so no page's exposure is tracked.
package com.ut.mini.internal;

import java.util.HashMap;
import java.util.Map;

public class UTTeamWork {
    private static final UTTeamWork instance = new UTTeamWork();

    private volatile Map<String, String> realTimeDebugParams;

    public static UTTeamWork getInstance() {
        return instance;
    }

    public void turnOnRealTimeDebug(Map<String, String> params) {
        realTimeDebugParams = new HashMap<>(params);
    }

    public void turnOffRealTimeDebug() {
        realTimeDebugParams = null;
    }

    public Map<String, String> getRealTimeDebugParams() {
        return realTimeDebugParams;
    }

    public ExposureViewHandle getExposureViewHandler(android.app.Activity activity) {
        return null;
    }

    public void setExposureTagForWeex(android.view.View view) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, null, null, null);
    }

    public boolean startExpoTrack(android.app.Activity activity) {
        return false;
    }
}
