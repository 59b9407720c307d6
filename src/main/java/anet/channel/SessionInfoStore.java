/*
 * Keeps SessionInfo records keyed by host, plus a cache of ports by host. addSessionInfo writes
 * each entry to both the per-instance map and the static map shared by all instances, and
 * removeSessionInfo removes from both. Lookups read only one of the two maps, depending on
 * AwcnConfig.isSessionInfoShared(). hostPorts is a plain HashMap, so each access to it is guarded
 * by its own monitor.
 */
package anet.channel;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionInfoStore {

    /**
     * Static, so every store in the process sees the same entries, and the last add for a host
     * wins.
     */
    public static Map<String, SessionInfo> staticInfos = new ConcurrentHashMap<>();

    public Map<String, Integer> hostPorts = new HashMap<>();

    public Map<String, SessionInfo> instanceInfos = new ConcurrentHashMap<>();

    public int getPort(String host) {
        Integer port;
        synchronized (hostPorts) {
            port = hostPorts.get(host);
        }
        // Returns the port number if the host is cached, or -1 if the host does not exist
        return (port == null) ? -1 : port;
    }

    public SessionInfo getSessionInfo(String host) {
        if (AwcnConfig.isSessionInfoShared()) {
            return staticInfos.get(host);
        }
        return instanceInfos.get(host);
    }

    /**
     * Returns the live values view of the chosen map, not a copy, so later adds and removes show
     * through it.
     */
    public Collection<SessionInfo> getAllSessionInfos() {
        if (AwcnConfig.isSessionInfoShared()) {
            return staticInfos.values();
        }
        return instanceInfos.values();
    }

    public void setPort(String host, int port) {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("host cannot be null or empty");
        }
        synchronized (hostPorts) {
            hostPorts.put(host, port);
        }
    }

    public void addSessionInfo(SessionInfo info) {
        if (info == null) {
            throw new NullPointerException("info is null");
        }
        if (TextUtils.isEmpty(info.host)) {
            throw new IllegalArgumentException("host cannot be null or empty");
        }
        // Adding again for the same host overwrites the earlier entry in both maps.
        instanceInfos.put(info.host, info);
        staticInfos.put(info.host, info);
    }

    public SessionInfo removeSessionInfo(String host) {
        staticInfos.remove(host);
        // The result comes from the instance map only, so it can be null even when a shared entry
        // was removed.
        return instanceInfos.remove(host);
    }
}
