package common.platform.framework.base.support.bridge.event;

import com.global.seller.center.middleware.core.event.LocalMessage;

import eventbus.EventBusManager;

/**
 * Hands a page's result event (a code and its data, as JSON) to the pages that wait for it, such
 * as a chat that opened the order picker: it goes out on the app's local event bus as a
 * LocalMessage with that code and the data as its message.
 */
public class PageStatusTracker {
    private static final PageStatusTracker INSTANCE = new PageStatusTracker();

    public static PageStatusTracker getInstance() {
        return INSTANCE;
    }

    public void track(int code, String data) {
        EventBusManager.getInstance().post(new LocalMessage(code, data));
    }
}
