package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.KVStoreProvider;

/**
 * The message SDK's small local store of strings, through the app's store provider; with none
 * set, nothing is kept.
 */
public class KVStore {

    private KVStore() {
    }

    public static void addStringKV(String key, String value) {
        KVStoreProvider provider = ConfigManager.getInstance().getKvStoreProvider();
        if (provider != null) {
            provider.addStringKV(key, value);
        }
    }

    public static String getStringKV(String key) {
        KVStoreProvider provider = ConfigManager.getInstance().getKvStoreProvider();
        return provider != null ? provider.getStringKV(key) : null;
    }
}
