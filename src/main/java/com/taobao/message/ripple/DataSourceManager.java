package com.taobao.message.ripple;

import java.util.HashMap;
import java.util.Map;

/**
 * The message SDK's data sources (sessions, messages, profiles, config) of each account, registered
 * by type when the account's SDK starts and got back by type and the account's identifier.
 */
public class DataSourceManager {

    private static final DataSourceManager INSTANCE = new DataSourceManager();

    private final Map<String, Object> sources = new HashMap<>();

    public static DataSourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(Class<T> type, String identifier, T source) {
        sources.put(type.getName() + "/" + identifier, source);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type, String identifier) {
        return (T) sources.get(type.getName() + "/" + identifier);
    }
}
