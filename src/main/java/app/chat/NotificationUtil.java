/*
 * Reports whether notifications are enabled for the app through NotificationManagerCompat, and
 * answers true whenever that check throws.
 */
package app.chat;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {
    public static boolean areNotificationsEnabled(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
        }
        return true;
    }
}
