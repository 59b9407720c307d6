/*
 * Stand-in for the middleware framework's activity helper (the other app version's framework, which
 * no file holds): whether a screen takes an intent.
 */
package lib.middleware.common.android.framework.base.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {
    public static boolean isIntentAvailable(Context context, Intent intent, int flags) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, flags).isEmpty();
    }
}
