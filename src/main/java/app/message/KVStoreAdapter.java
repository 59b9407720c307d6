/*
 * Backs a string key-value provider with a store named after the current user id, which is looked
 * up again on every call.
 */
package app.message;

import app.account.UserSession;
import app.storage.KvStoreManager;

import com.taobao.message.kit.provider.KVStoreProvider;

public class KVStoreAdapter implements KVStoreProvider {

    @Override
    public void addStringKV(String key, String value) {
        KvStoreManager.getStoreByName(UserSession.getUserId()).putString(key, value);
    }

    @Override
    public String getStringKV(String key) {
        // A missing key reads back as an empty string.
        return KvStoreManager.getStoreByName(UserSession.getUserId()).getString(key, "");
    }

}
