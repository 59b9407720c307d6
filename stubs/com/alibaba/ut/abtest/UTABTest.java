// Stand-in for the AB test SDK's entry: the experiments that this device takes part in, by
// component and module. With no experiment server to be had they come from update (the call that
// the SDK's sync makes with downloaded data); activate answers null for an unknown experiment, and
// listeners hear of each update. initializeSync keeps the configuration; activateServer keeps the
// server-side experiments that a gateway answer names (its "ab" value) while experiments are on.
package com.alibaba.ut.abtest;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UTABTest {
    private static final Map<String, VariationSet> EXPERIMENTS = new ConcurrentHashMap<>();
    private static final Map<String, List<UTABDataListener>> LISTENERS = new ConcurrentHashMap<>();

    private static final Set<String> ACTIVATED_SERVER = ConcurrentHashMap.newKeySet();
    private static volatile UTABConfiguration configuration;

    private UTABTest() {
    }

    public static void initializeSync(Context context, UTABConfiguration config) {
        configuration = config;
    }

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    public static void activateServer(String server) {
        UTABConfiguration config = configuration;
        if (server != null && (config == null || config.isEnabled())) {
            ACTIVATED_SERVER.add(server);
        }
    }

    private static String key(String component, String module) {
        return component + '/' + module;
    }

    public static VariationSet activate(String component, String module) {
        return EXPERIMENTS.get(key(component, module));
    }

    public static void addDataListener(String component, String module, UTABDataListener listener) {
        LISTENERS.computeIfAbsent(key(component, module), k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void update(String component, String module, VariationSet variationSet) {
        String k = key(component, module);
        if (variationSet == null) {
            EXPERIMENTS.remove(k);
        } else {
            EXPERIMENTS.put(k, variationSet);
        }
        List<UTABDataListener> listeners = LISTENERS.get(k);
        if (listeners != null) {
            for (UTABDataListener l : listeners) {
                l.onUpdate(component, module);
            }
        }
    }
}
