package com.taobao.message.kit;

import com.taobao.message.kit.provider.KVStoreProvider;

/**
 * Delegates to PriviVelStore. It must not itself be set as the open KV provider, or each call would
 * loop back into itself.
 */
public class PriviVelSharePreferences implements KVStoreProvider {
    @Override
    public void addStringKV(String key, String data) {
        PriviVelStore.addStringKV(key,data);
    }

    @Override
    public String getStringKV(String key) {
        return PriviVelStore.getStringKV(key);
    }
}
