/*
 * Lazily creates one process-wide EventBus with double-checked locking on the class. The volatile
 * field makes the fully built bus visible to every thread that calls obtain.
 */
package com.taobao.message.kit.eventbus;

import org.greenrobot.eventbus.EventBus;

public class MsgEventBus {
    private static volatile EventBus EVENT_BUS = null;
    public static final int PRIORITY_HIGHEST = 100;

    public static EventBus obtain() {
        if (EVENT_BUS == null) {
            synchronized (MsgEventBus.class) {
                if (EVENT_BUS == null) {
                    // Event inheritance is on, so a subscriber to a supertype also receives events
                    // of its subclasses.
                    EVENT_BUS = EventBus.builder().eventInheritance(true).logSubscriberExceptions(false).logNoSubscriberMessages(false).build();
                }
            }
        }
        return EVENT_BUS;
    }

}
