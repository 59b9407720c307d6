package app.seller.base.core.home.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.seller.base.core.home.R;

/**
 * Asks the seller to turn the app's notifications on, when they are off: the app's notification
 * settings open from the dialog.
 */
public class NotificationDialogHelper {

    public void show(Activity activity) {
        if (activity == null || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.home_notification_off_tip)
                .setNegativeButton(R.string.lazada_global_cancel, null)
                .setPositiveButton(R.string.home_notification_open, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())))
                .show();
    }
}
