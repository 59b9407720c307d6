// Stand-in for the performance monitor's activity helper: an activity's page name is its class's
// full name.
package com.taobao.monitor.impl.util;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static String getPageName(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }
}
