package com.taobao.message.kit.eventbus;

import eventbus.ProxyGuard;

public class MsgEventBus {
    private static ProxyGuard EVENT_BUS = null;
    public static final int PRIORITY_HIGHEST = 100;

    /**
     * Built lazily on first call and shared after that, with event inheritance on and no logging
     * of subscriber exceptions or unsubscribed events.
     */
    public static ProxyGuard obtain() {
        if (EVENT_BUS == null) {
            synchronized (MsgEventBus.class) {
                if (EVENT_BUS == null) {
                    EVENT_BUS = ProxyGuard.builder().eventInheritance(true).logSubscriberExceptions(false).logNoSubscriberMessages(false).build();
                }
            }
        }
        return EVENT_BUS;
    }

}
