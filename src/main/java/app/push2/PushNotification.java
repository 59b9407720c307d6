/*
 * Base for push notifications: each instance holds the context, the message, the delivery intent
 * and its own Notification.Builder, and subclasses build and post the notification in show().
 * assembleActionParams fills the "notifyContentTargetUrl" extra from the body URL when the intent
 * lacks one. trackNotify reports the notify and, for trackable messages, the receipt.
 */
package app.push2;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;

import java.util.Random;

import app.push3.AgooNotifyReporter;
import app.push3.PushTrackUtil;
import app.util7.AgooMessageParser;
import app.util7.AppLogger;

public abstract class PushNotification {
    /**
     * Seeded with a fixed value and shared by all instances, so notification ids follow the same
     * sequence each time the process starts.
     */
    public static Random random = new Random(100000L);
    public Context context;

    public Notification.Builder notificationBuilder;

    public static long[] vibratePattern = {0, 140, 80, 140};
    public static PowerManager.WakeLock wakeLock = null;

    public AgooPushMessage pushMessage;

    public Intent intent;

    public PushNotification(Context context, AgooPushMessage pushMessage, Intent intent) {
        this.context = context;
        // Built from the application context rather than the one passed in.
        this.notificationBuilder = new Notification.Builder(context.getApplicationContext());
        this.pushMessage = pushMessage;
        this.intent = intent;
    }

    public abstract void show();

    public static void assembleActionParams(AgooPushMessage msgData, Intent originalIntent) {
        if (null != msgData) {
            if (originalIntent == null) {
                originalIntent = new Intent();
            }
            String targetUrl = originalIntent.getStringExtra("notifyContentTargetUrl");
            AppLogger.d("AgooNotification", "assembleActionParams, targetUrl from intent is: " + targetUrl);
            // A URL already in the intent wins; the body URL only fills an empty one.
            if (TextUtils.isEmpty(targetUrl) && msgData.getBody() != null && !TextUtils.isEmpty(msgData.getBody().getUrl())) {
                String url = msgData.getBody().getUrl();
                originalIntent.putExtra("notifyContentTargetUrl", url);
                AppLogger.e("AgooNotification", "assembleActionParams, set notifyContentTargetUrl with url from msgData: " + url);
            }
        }
    }

    public void trackNotify() {
        AgooNotifyReporter.reportMessage(pushMessage, "agoo_notify");
        if (AgooMessageParser.isTrackable(pushMessage)) {
            // intent must be non-null here, since its extras are read.
            PushTrackUtil.trackPushReceived(pushMessage, intent.getExtras());
        }
    }

}
