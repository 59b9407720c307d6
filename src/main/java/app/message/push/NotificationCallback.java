/*
 * Callback contract with two hooks: one receives a built Notification, and the other gets a
 * NotificationCompat.Builder to customize.
 */
package app.message.push;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

/**
 * Description:消息通知监听器
 */
public interface NotificationCallback {
    void onNotificationReady(Notification notification);

    void customizeBuilder(NotificationCompat.Builder builder);
}
