package com.bralelix.service.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's configuration values by key ("debug", "appKey", feature flags such as "useAiUI").
 */
public class IAppConfig {
    private final Map<String, Object> values;

    public IAppConfig(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    public boolean isDebug() {
        return Boolean.TRUE.equals(values.get("debug"));
    }

    /** Whether the app asks the server for lighter answers ("lowFlow"). */
    public boolean isLowFlowEnabled() {
        return Boolean.TRUE.equals(values.get("lowFlow"));
    }

    /** Whether the server is to answer with its mock data ("mock"). */
    public boolean isMockEnabled() {
        return Boolean.TRUE.equals(values.get("mock"));
    }

    public String getAppKey() {
        Object appKey = values.get("appKey");
        return appKey == null ? null : appKey.toString();
    }

    /** The value under this key, or null when the config holds none. */
    public Object getValue(String key) {
        return values.get(key);
    }

    public Map<String, Object> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
