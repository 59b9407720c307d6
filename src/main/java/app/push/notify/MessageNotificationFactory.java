/*
 * Creates notifiers for incoming messages and owns one process-wide NotificationManager. The
 * manager is fetched lazily and, on API 26+, set up with a high-importance message channel on
 * first use. Every notifier from create shares that manager, and cancelAll clears the app's
 * notifications through it.
 */
package app.push.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.taobao.message.common.code.Code;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.MessageModel;

import app.message.push.PushClickNotification;
import app.res.ResourceIdsSecondary;

public class MessageNotificationFactory {
    public static String TAG = "MessageNotificationFactory";
    public static NotificationManager manager;

    public static void cancelAll() {
        try {
            // Does nothing until ensureManager has run at least once.
            if (null != manager) {
                manager.cancelAll();
            }
        } catch (Exception e) {
            MessageLog.e(TAG, e);
        }
    }

    public static MessageNotifier create(Code code, MessageModel msg, String scene) {
        Application application = Env.getApplication();
        NotificationManager manager = ensureManager(application);
        return new PushClickNotification(code, msg, manager, scene);
    }

    /**
     * synchronized so that concurrent first calls fetch the service and create the channel only
     * once.
     */
    public synchronized static NotificationManager ensureManager(Application application) {
        if (null == manager) {
            manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel failure is logged, but the manager stays cached and is returned, so the
            // channel is not attempted again.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = application.getResources().getString(ResourceIdsSecondary.messageChannelName);
                    int importance = NotificationManager.IMPORTANCE_HIGH;

                    // The id must match the one BaseMessageNotification gives its builder.
                    // IMPORTANCE_HIGH allows heads-up display, and public visibility shows full
                    // content on the lock screen.
                    NotificationChannel mChannel = new NotificationChannel("message channel", name, importance);
                    mChannel.setShowBadge(true);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    manager.createNotificationChannel(mChannel);
                }
            } catch (Exception e) {
                MessageLog.e(TAG, e);
            }

        }
        return manager;
    }
}
