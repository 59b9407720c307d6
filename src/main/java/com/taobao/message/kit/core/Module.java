package com.taobao.message.kit.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The message SDK's registry: each account (its identifier) has its own instance of each of the
 * SDK's parts (event channel, tree engine, repositories), registered by type when the account's
 * SDK starts and got back by type and identifier.
 */
public class Module {

    private static final Module INSTANCE = new Module();

    private final Map<String, Object> parts = new HashMap<>();

    public static Module getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(Class<T> type, String identifier, T part) {
        parts.put(key(type, identifier), part);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type, String identifier) {
        return (T) parts.get(key(type, identifier));
    }

    private static String key(Class<?> type, String identifier) {
        return type.getName() + "/" + identifier;
    }
}
