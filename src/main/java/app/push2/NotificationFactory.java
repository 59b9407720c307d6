/*
 * Decides whether a received push becomes a notification object. A null intent or a null body
 * yields null; any other message becomes a MessageNotification, and a failure during construction
 * is logged and also gives null. The arrival is reported before the body check.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessageBody;

import app.push3.AgooNotifyReporter;
import app.util7.AppLogger;

public class NotificationFactory {

    public static PushNotification createNotification(Intent intent, AgooPushMessage pushMessage, Context context) {
        if(null == intent) {
            AppLogger.error("NotificationFactory","showNotificationMsg intent==null");
            return null;
        }
        // pushMessage is dereferenced here, outside the try, so it must be non-null.
        AgooPushMessageBody body = pushMessage.getBody();
        AgooNotifyReporter.reportAction(intent.getExtras(), "agoo_arrive");
        if (body == null) {
            return null;
        }
        try {
            AppLogger.d("NotificationFactory", "createNotification view_type=" + body.getViewType());
            body.getViewType();
            AppLogger.info("NotificationFactory", "\u7cfb\u7edf\u901a\u77e5...");
            // The view type does not affect the result; every message with a body gets the same
            // class.
            return new MessageNotification(context, pushMessage, intent);
        } catch (Throwable e) {
            AppLogger.error("NotificationFactory", "createNotification error,e=" + e.toString());
            AppLogger.error("NotificationFactory", Log.getStackTraceString(e));
        }

        return null;

    }


}
