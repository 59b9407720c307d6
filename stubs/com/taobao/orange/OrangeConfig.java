// Stand-in for the remote-config SDK. At its start it takes the namespaces' configs from the
// replacement gateway server (the "gateway.url" setting), as the real one takes them from its config
// server, in the background; then each listener of a namespace is told its configs, and so is a
// listener registered later. A namespace that the server does not give holds nothing: its readers
// fall back on the values they keep.
package com.taobao.orange;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig instance = new OrangeConfig();

    private final Map<String, List<OConfigListener>> listeners = new HashMap<>();
    private final Map<String, Map<String, String>> namespaces = new HashMap<>();

    private OConfig config;
    private String userId;

    public static OrangeConfig getInstance() {
        return instance;
    }

    /** Keeps the app's settings (app key, version, environment) and takes the configs from the server. */
    public synchronized void init(Context context, OConfig config) {
        this.config = config;
        GlobalOrange.deviceId = y5.ConfigUtils.getDeviceId(context);
        Thread fetch = new Thread(this::fetch, "orange-fetch");
        fetch.setDaemon(true);
        fetch.start();
    }

    /** Reads every namespace from the server, keeps each and tells its listeners; none when the server can't be reached. */
    private void fetch() {
        Map<String, Map<String, String>> fetched = new HashMap<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    mtopsdk.mtop.intf.Mtop.gatewayUrl() + "/gw/config.namespaces.get/1.0/").openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
            }
            JSONObject data = new JSONObject(body.toString("UTF-8")).getJSONObject("data");
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject values = data.getJSONObject(name);
                Map<String, String> configs = new HashMap<>();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    configs.put(key, values.getString(key));
                }
                fetched.put(name, configs);
            }
        } catch (Exception e) {
            return;
        }
        Map<String, List<OConfigListener>> told = new HashMap<>();
        synchronized (this) {
            namespaces.putAll(fetched);
            for (String name : fetched.keySet()) {
                told.put(name, new ArrayList<>(listeners.getOrDefault(name, new ArrayList<>())));
            }
        }
        for (Map.Entry<String, List<OConfigListener>> entry : told.entrySet()) {
            for (OConfigListener listener : entry.getValue()) {
                listener.onConfigUpdate(entry.getKey(), new HashMap<>(fetched.get(entry.getKey())));
            }
        }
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

    /** Keeps the listener for each namespace; a namespace already taken from the server is told to it at once. */
    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        Map<String, Map<String, String>> held = new HashMap<>();
        synchronized (this) {
            for (String namespace : namespaces) {
                List<OConfigListener> list = listeners.get(namespace);
                if (list == null || !append) {
                    list = new ArrayList<>();
                    listeners.put(namespace, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
                if (this.namespaces.containsKey(namespace)) {
                    held.put(namespace, new HashMap<>(this.namespaces.get(namespace)));
                }
            }
        }
        for (Map.Entry<String, Map<String, String>> entry : held.entrySet()) {
            listener.onConfigUpdate(entry.getKey(), entry.getValue());
        }
    }

    /** A config value of the namespace, or the given default when it holds none. */
    public synchronized String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> configs = namespaces.get(namespace);
        return configs != null && configs.containsKey(key) ? configs.get(key) : defaultValue;
    }

    /** A custom config's content: the given default, as none is held here. */
    public String getCustomConfig(String name, String defaultValue) {
        return defaultValue;
    }

    /** The namespace's configs, or null when the server gave none. */
    public synchronized Map<String, String> getConfigs(String namespace) {
        Map<String, String> configs = namespaces.get(namespace);
        return configs == null ? null : new HashMap<>(configs);
    }
}
