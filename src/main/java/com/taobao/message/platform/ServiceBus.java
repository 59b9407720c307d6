package com.taobao.message.platform;

import com.taobao.message.kit.core.Module;

/**
 * The per-account registry of the SDK's services (the message service), by type and identifier.
 */
public class ServiceBus extends Module {

    private static final ServiceBus INSTANCE = new ServiceBus();

    public static ServiceBus getInstance() {
        return INSTANCE;
    }
}
