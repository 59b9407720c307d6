/*
 * Stand-in for the seller-center framework's local event manager (the other app version's
 * framework, which no file holds): its listeners are those of the app's event bus.
 */
package base.app.lib.core.foundation.event.bus;

import com.global.seller.center.middleware.core.event.ILocalEventCallback;

import eventbus.EventBusManager;

public class LocalEventManager {
    private static final LocalEventManager INSTANCE = new LocalEventManager();

    public static LocalEventManager getInstance() {
        return INSTANCE;
    }

    public void register(ILocalEventCallback callback) {
        EventBusManager.getInstance().register(callback);
    }

    public void unregister(ILocalEventCallback callback) {
        EventBusManager.getInstance().unregister(callback);
    }
}
