package app.push2;

import android.app.NotificationManager;
import android.content.Context;

import appcontext.AppContextHolder;

/**
 * Hands the pushes on to the notification bar. On logout the push state is cleared: the app's
 * notifications are taken down and the count of pushes shown is set to the given value.
 */
public class PushDispatcher {
    private static final PushDispatcher instance = new PushDispatcher();

    private volatile int shownCount;

    public static PushDispatcher getInstance() {
        return instance;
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
