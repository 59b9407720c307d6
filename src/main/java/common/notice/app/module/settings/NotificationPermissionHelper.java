package common.notice.app.module.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.chat.NotificationUtil;

/** Whether the app may show notifications, and the system page where the user allows them. */
public class NotificationPermissionHelper {
    public static boolean isNotificationEnabled(Context context) {
        return NotificationUtil.areNotificationsEnabled(context);
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
