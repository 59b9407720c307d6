package com.taobao.windmill.bundle.wopc.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The session keys that mini apps set, by app key, while the app runs. */
public class SessionKeyCache {
    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    public static String get(String appKey) {
        return appKey == null ? null : KEYS.get(appKey);
    }

    public static void put(String appKey, String sessionKey) {
        KEYS.put(appKey, sessionKey);
    }
}
