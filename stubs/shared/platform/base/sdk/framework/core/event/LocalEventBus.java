/*
 * Stand-in for the seller-center framework's local event bus (the maker's framework, not served):
 * the app's own, eventbus.EventBusManager; an event posted by type carries its list as the message's items.
 */
package shared.platform.base.sdk.framework.core.event;

import com.global.seller.center.middleware.core.event.LocalMessage;

import java.util.List;

import eventbus.EventBusManager;
import eventbus.LocalEventListener;

public class LocalEventBus {
    private static final LocalEventBus INSTANCE = new LocalEventBus();

    public static LocalEventBus getInstance() {
        return INSTANCE;
    }

    public void register(LocalEventListener listener) {
        EventBusManager.getInstance().register(listener);
    }

    public void unregister(LocalEventListener listener) {
        EventBusManager.getInstance().unregister(listener);
    }

    public void post(LocalMessage message) {
        EventBusManager.getInstance().post(message);
    }

    public void postEvent(int type, List items) {
        LocalMessage message = new LocalMessage(type);
        message.items = items;
        post(message);
    }
}
