/*
 * Stand-in for the seller-center framework's local message dispatcher (the other app version's
 * framework, which no file holds): posts to the app's event bus, as the local broadcast does.
 */
package lib.center.app.core.framework.core.event;

import com.global.seller.center.middleware.core.event.LocalMessage;

import eventbus.EventBusManager;

public class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(LocalMessage message) {
        EventBusManager.getInstance().post(message);
    }
}
