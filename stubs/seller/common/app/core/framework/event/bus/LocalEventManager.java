/*
 * Stand-in for the seller-center framework's local event manager (the maker's framework, not
 * served): listeners registered on the app's own local event bus.
 */
package seller.common.app.core.framework.event.bus;

import eventbus.EventBusManager;
import eventbus.LocalEventListener;

public class LocalEventManager {
    private static final LocalEventManager INSTANCE = new LocalEventManager();

    public static LocalEventManager getInstance() {
        return INSTANCE;
    }

    public void register(LocalEventListener listener) {
        EventBusManager.getInstance().register(listener);
    }

    public void unregister(LocalEventListener listener) {
        EventBusManager.getInstance().unregister(listener);
    }
}
