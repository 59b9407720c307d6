/*
 * Turns one push message into an Android system notification. show() first copies the body's URL
 * into the intent and lets AgooNotifyReporter attach intents to the shared builder under a random
 * id. It then sets title, text and icon, places the notification on the "message channel" channel
 * on Android O and later, adds sound and vibration unless the "k_need_sound" preference is false,
 * and posts it under the same id. Tracking follows whenever the body is present, and any Throwable
 * is logged and swallowed.
 */
package app.push2;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;

import app.push3.AgooNotifyReporter;
import app.util7.AgooMessageParser;
import app.util7.AppLogger;
import app.util7.NotificationIcons;
import app.util7.PushPreferences;
import app.util3.StringUtils;

public class MessageNotification extends PushNotification {

    public MessageNotification(Context context, AgooPushMessage pushMessage, Intent intent) {
        super(context, pushMessage, intent);
    }

    /**
     * Needs API 26 or later, since NotificationChannel only exists there; createDefaultChannel
     * performs that version check before calling it.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context, String channelId, String channelName, int importance) {
        AppLogger.info("AgooNotification", "createNotificationChannel, channelId: " + channelId + ", channelName: " + channelName + ", importance: " + importance);
        android.app.NotificationChannel channel = new android.app.NotificationChannel(channelId, channelName, importance);
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public static void createDefaultChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registers the same id that show() uses, but with IMPORTANCE_HIGH; Android keeps a
            // channel's importance once created, so whichever registration runs first fixes it.
            createChannel(context, "message channel", "message channel name", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    @Override
    public void show() {
        try {
            // The id comes from the shared, fixed-seed random in PushNotification and is used for
            // both the attached intents and notify(), so both refer to the same notification.
            int pushId = random.nextInt();
            AppLogger.info("AgooNotification", "onNotification clickIntent=message_readed");
            // Runs before intent.getExtras() is read below, so any URL extra it adds is included
            // in what attachIntents receives.
            assembleActionParams(pushMessage, intent);
            AgooNotifyReporter.attachIntents(notificationBuilder, context, intent.getExtras(), pushId);
            if (pushMessage.getBody() != null) {
                AppLogger.log("AgooNotification", "notify- onDataReceived: " + pushMessage.getBody().toString() + ", status:" + AgooMessageParser.getStatus(context));
                String msgTitle = pushMessage.getBody().getTitle();
                String msgContent = pushMessage.getBody().getText();
                // Nothing is posted when both title and text are null or empty.
                if (StringUtils.isNotEmpty(msgTitle) || StringUtils.isNotEmpty(msgContent)) {
                    applyStyle();
                    notificationBuilder.setContentTitle(msgTitle)
                            .setContentText(msgContent)
                            .setTicker(msgTitle)
                            .setAutoCancel(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager notificationManager = GlobalContext.getInstance().getNotificationManager();
                        // Re-creating an existing channel id is allowed and does not reset it, so
                        // this repeats on every show.
                        NotificationChannel channel = new NotificationChannel("message channel", "message channel name", NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                        notificationBuilder.setChannelId("message channel");
                    }
                    Notification notification = notificationBuilder.build();
                    // The preference defaults to true; OR-ing keeps any defaults the builder
                    // already set.
                    if (PushPreferences.getPreferences().getBoolean("k_need_sound", true)) {
                        notification.defaults = (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | notification.defaults);
                    }

                    // Posting with an id already on screen replaces that notification.
                    GlobalContext.getInstance().getNotificationManager().notify(pushId, notification);
                }
                    // Runs for every message with a non-null body, whether or not a notification
                    // was posted.
                    trackNotify();
                }
        } catch (Throwable t) {
            AppLogger.error("AgooNotification", "onNotification error,t=" + t);
            AppLogger.error("AgooNotification", Log.getStackTraceString(t));

        }

    }

    /**
     * Sets the icon on the shared builder; show() calls it before build() so the icon is part of
     * the built notification.
     */
    public final void applyStyle() {
        NotificationIcons.setNotifyIcon(notificationBuilder, context);
    }
}
