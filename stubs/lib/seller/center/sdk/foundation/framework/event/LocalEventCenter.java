/*
 * Stand-in for the seller-center SDK's local event center (the maker's framework, not served):
 * callbacks and messages on the app's own local event bus.
 */
package lib.seller.center.sdk.foundation.framework.event;

import com.global.seller.center.middleware.core.event.LocalMessage;

import eventbus.EventBusManager;
import seller.common.app.core.framework.event.bus.LocalEventManager;

public class LocalEventCenter extends LocalEventManager {
    private static final LocalEventCenter INSTANCE = new LocalEventCenter();

    public static LocalEventCenter getInstance() {
        return INSTANCE;
    }

    public void post(LocalMessage message) {
        EventBusManager.getInstance().post(message);
    }
}
