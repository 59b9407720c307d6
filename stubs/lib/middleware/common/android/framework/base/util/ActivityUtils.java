/*
 * Stand-in for the middleware framework's activity helper (the other app version's framework, which
 * no file holds): whether a screen takes an intent, and the screen on top (the app's activity tracker's).
 */
package lib.middleware.common.android.framework.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils {
    public static Activity getTopActivity() {
        return activity.ActivityTracker.getInstance().getTopActivity();
    }

    public static boolean isIntentAvailable(Context context, Intent intent, int flags) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, flags).isEmpty();
    }
}
