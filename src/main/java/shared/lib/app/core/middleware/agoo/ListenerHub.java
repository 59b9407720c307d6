package shared.lib.app.core.middleware.agoo;

import com.global.seller.center.middleware.push.PushManager;

import app.push.DataListenerRegistry;
import app.push.IntentReceiver;

/**
 * The listeners that the push channel's service hands each callback on to, and those of the IM
 * pushes (the app's notify listeners, which the message SDK registers in).
 */
public class ListenerHub {

    private static final DataListenerRegistry ACCS_LISTENERS = new DataListenerRegistry();

    public static DataListenerRegistry getAccsListenerRegistry() {
        return ACCS_LISTENERS;
    }

    public static PushManager.Listeners<IntentReceiver> getAgooListenerRegistry() {
        return PushManager.getNotifyListeners();
    }
}
