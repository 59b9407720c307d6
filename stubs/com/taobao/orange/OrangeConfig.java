// Stand-in for the remote-config SDK. There is no config server to be had here: no namespace
// holds configs, so readers get nothing and fall back on the values they keep; the listeners are
// kept, by namespace.
package com.taobao.orange;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig instance = new OrangeConfig();

    private final Map<String, List<OConfigListener>> listeners = new HashMap<>();

    private OConfig config;
    private String userId;

    public static OrangeConfig getInstance() {
        return instance;
    }

    /** Keeps the app's settings (app key, version, environment); there is no server to reach. */
    public synchronized void init(Context context, OConfig config) {
        this.config = config;
        GlobalOrange.deviceId = y5.ConfigUtils.getDeviceId(context);
    }

    public synchronized OConfig getOConfig() {
        return config;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized String getUserId() {
        return userId;
    }

    /** Drops the given listener from each namespace. */
    public synchronized void unregisterListener(String[] namespaces, OConfigListener listener) {
        for (String namespace : namespaces) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** Drops every listener of each namespace. */
    public synchronized void unregisterListener(String[] namespaces) {
        for (String namespace : namespaces) {
            listeners.remove(namespace);
        }
    }

    public synchronized void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        for (String namespace : namespaces) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list == null || !append) {
                list = new ArrayList<>();
                listeners.put(namespace, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /** A config value: the given default, as no namespace holds any here. */
    public String getConfig(String namespace, String key, String defaultValue) {
        return defaultValue;
    }

    /** A custom config's content: the given default, as none is held here. */
    public String getCustomConfig(String name, String defaultValue) {
        return defaultValue;
    }

    /** The namespace's configs: null, as no namespace holds any here. */
    public Map<String, String> getConfigs(String namespace) {
        return null;
    }
}
