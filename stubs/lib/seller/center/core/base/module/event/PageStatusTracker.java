/*
 * Stand-in for the other app version's page event tracker (its framework, which no file holds): the
 * built PageStatusTracker (a code and its data posted on the app's event bus), with the listeners of
 * that bus.
 */
package lib.seller.center.core.base.module.event;

import eventbus.EventBusManager;

public class PageStatusTracker extends common.platform.framework.base.support.bridge.event.PageStatusTracker {
    private static final PageStatusTracker INSTANCE = new PageStatusTracker();

    public static PageStatusTracker getInstance() {
        return INSTANCE;
    }

    public void post(int code, String data) {
        track(code, data);
    }

    public void register(EventListener listener) {
        EventBusManager.getInstance().register(listener);
    }

    public void unregister(EventListener listener) {
        EventBusManager.getInstance().unregister(listener);
    }
}
