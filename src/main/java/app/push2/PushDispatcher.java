package app.push2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;

import appcontext.AppContextHolder;

/**
 * Hands the pushes on to the notification bar. On logout the push state is cleared: the app's
 * notifications are taken down and the count of pushes shown is set to the given value.
 */
public class PushDispatcher {
    private static final PushDispatcher instance = new PushDispatcher();

    private final GlobalContext.PushMessageInterceptor filter = new PushMessageFilter();
    private volatile int shownCount;

    public static PushDispatcher getInstance() {
        return instance;
    }

    /**
     * Shows a push in the notification bar: the filter may change it or drop it, and one that
     * makes a notification counts as shown.
     */
    public void dispatch(Intent intent, AgooPushMessage message, Context context) {
        AgooPushMessage shown = filter.filterMessage(message);
        if (shown == null) {
            return;
        }
        PushNotification notification = NotificationFactory.createNotification(filter.adjustIntent(intent), shown, context);
        if (notification != null) {
            notification.show();
            shownCount++;
        }
    }

    public int getShownCount() {
        return shownCount;
    }

    public void clearPushState(int count) {
        shownCount = count;
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
