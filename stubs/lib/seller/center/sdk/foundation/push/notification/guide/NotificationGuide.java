/*
 * Stand-in for the seller-center SDK's notification guide (the maker's framework, not served): the
 * guide is for a user whose notifications are off, and sends them to the app's notification settings.
 */
package lib.seller.center.sdk.foundation.push.notification.guide;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.runtime.global.AppGlobals;

public class NotificationGuide {
    public static boolean shouldShow() {
        return !NotificationManagerCompat.from(AppGlobals.getContext()).areNotificationsEnabled();
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }
}
