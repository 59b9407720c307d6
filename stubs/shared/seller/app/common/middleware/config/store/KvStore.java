/*
 * Stand-in for the seller-center framework's key-value store (the maker's framework, not served):
 * a value written to a named preferences file of the app, which PrefUtil reads.
 */
package shared.seller.app.common.middleware.config.store;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class KvStore {
    private static final KvStore INSTANCE = new KvStore();

    public static KvStore getInstance() {
        return INSTANCE;
    }

    public void put(String name, String key, boolean value) {
        AppGlobals.getContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
