/*
 * Stand-in for the middleware framework's activity tracker (the other app version's framework, which
 * no file holds): the current screen, the one on top of the app's activity tracker.
 */
package lib.middleware.common.android.framework.base.util;

import android.app.Activity;

public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return activity.ActivityTracker.getInstance().getTopActivity();
    }
}
