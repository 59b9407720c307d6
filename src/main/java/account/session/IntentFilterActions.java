package account.session;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Takes an action out of an intent filter before its receiver is registered (the platform's
 * filter has no public way to remove one).
 */
public class IntentFilterActions {

    @SuppressWarnings("unchecked")
    public static void removeAction(IntentFilter filter, BroadcastReceiver receiver, String action) {
        try {
            Field actions = IntentFilter.class.getDeclaredField("mActions");
            actions.setAccessible(true);
            List<String> list = (List<String>) actions.get(filter);
            if (list != null) {
                list.remove(action);
            }
        } catch (Throwable t) {
            Log.w("IntentFilterActions", "cannot remove " + action + " for " + receiver, t);
        }
    }
}
