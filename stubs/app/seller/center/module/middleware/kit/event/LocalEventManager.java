/*
 * Stand-in for the seller-center framework's local event bus (the maker's framework, not served):
 * the app's own, eventbus.EventBusManager.
 */
package app.seller.center.module.middleware.kit.event;

import eventbus.EventBusManager;

public class LocalEventManager {
    public static EventBusManager getInstance() {
        return EventBusManager.getInstance();
    }
}
