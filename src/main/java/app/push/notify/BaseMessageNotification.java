/*
 * Template for message notifications. The constructor creates a NotificationCompat builder, and
 * onMessage runs fixed steps on it in order: external customization, auto-cancel, channel, intent
 * and text hooks, subclass content, then a post hook; after that it builds and posts the
 * notification. Subclasses supply the content and the notification id. The builder and the title
 * and content fields are mutable state reused across calls on one instance.
 */
package app.push.notify;

import app.chat.NotificationUtil;
import app.message.push.MessageNotificationManager;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.MessageModel;

import app.res.ResourceIdsSecondary;

import java.util.Random;

/**
 * 消息中心基类
 * 封装一些通用属性和方法
 */
public abstract class BaseMessageNotification implements app.push.notify.MessageNotifier {

    public android.app.NotificationManager notificationManager;

    public String channel;
    public static Random random = new Random();

    public NotificationCompat.Builder builder;

    public String title = "";
    public String content = "";

    public BaseMessageNotification(android.app.NotificationManager manager, String channel) {
        this.notificationManager = manager;

        this.channel = channel;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the builder targets the channel id "message channel", the one
            // MessageNotificationFactory.ensureManager registers.
            builder = new NotificationCompat.Builder(Env.getApplication(), "message channel");
        } else {
            builder = new NotificationCompat.Builder(Env.getApplication());
        }
    }

    @Override
    public void onMessage(MessageModel msg) {
        // The external callback customizes the builder first, so any property that later steps
        // also set, such as auto-cancel or the texts, ends up with the later value.
        registerNotification();
        configureAutoCancel();
        prepareChannel();
        prepareIntent();
        setupTexts();
        buildContent();
        onPostNotify();

        showNotification(msg);
    }

    /**
     * 自动消除
     */
    public void configureAutoCancel() {
        builder.setAutoCancel(true);
    }

    public void registerNotification() {
        MessageNotificationManager.getInstance().getNotificationCallback().customizeBuilder(builder);
    }

    public void setupTexts() {
        Context application = Env.getApplication();

        // With no application, title and content keep their current values, which are empty
        // strings on a fresh instance.
        if (application != null) {
            title = application.getResources().getString(ResourceIdsSecondary.notificationTitle);
            content = application.getResources().getString(ResourceIdsSecondary.notificationContent);
        }

        builder.setTicker(content);
        builder.setContentText(content);
        builder.setContentTitle(title);
    }

    public abstract void buildContent();

    public abstract int getNotificationId();

    public void onPostNotify() {
    }

    public void prepareIntent() {
    }

    public void prepareChannel() {
    }

    public void showNotification(MessageModel msg) {
        if (null != msg) {
            try {
                MessageLog.d("MsgCenterNotification", "notify msgId:" + msg.getMessageId() + ",sessionId:" + msg.getSessionId() + ", status:" + NotificationUtil.areNotificationsEnabled(Env.getApplication()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int notificationId = getNotificationId();
        // Build and post failures are logged, not thrown. onNotificationReady sees the
        // notification before it is posted, and posting with an id already showing replaces that
        // notification.
        try {
            Notification notification = builder.build();
            MessageNotificationManager.getInstance().getNotificationCallback().onNotificationReady(notification);
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            MessageLog.e("MsgCenterNotification", e, "msgNotifyError:");
        }
    }
}
