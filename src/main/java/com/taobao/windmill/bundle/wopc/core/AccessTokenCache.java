package com.taobao.windmill.bundle.wopc.core;

import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The open-platform access tokens that mini apps were granted, by app key, while the app runs. */
public class AccessTokenCache {
    private static final Map<String, WopcAccessToken> TOKENS = new ConcurrentHashMap<>();

    public static WopcAccessToken get(String appKey) {
        return appKey == null ? null : TOKENS.get(appKey);
    }

    public static void put(String appKey, WopcAccessToken token) {
        TOKENS.put(appKey, token);
    }

    public static void remove(String appKey) {
        TOKENS.remove(appKey);
    }
}
