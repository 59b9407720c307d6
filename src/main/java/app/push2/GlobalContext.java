package app.push2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;

import appcontext.AppContextHolder;

/** What the push notifications share: the app's notification manager. */
public class GlobalContext {
    private static final GlobalContext instance = new GlobalContext();

    /** Looks at a push before it is shown: a null message is not shown. */
    public interface PushMessageInterceptor {
        AgooPushMessage filterMessage(AgooPushMessage message);

        Intent adjustIntent(Intent intent);
    }

    public static GlobalContext getInstance() {
        return instance;
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
