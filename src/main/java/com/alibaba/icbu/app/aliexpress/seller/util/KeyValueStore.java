package com.alibaba.icbu.app.aliexpress.seller.util;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/** Strings kept on disk by key, such as the security password's hash. */
public class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getApplicationContext().getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /** The value kept under the key, or null. */
    public String get(String key) {
        return preferences().getString(key, null);
    }

    public String getString(String key) {
        return get(key);
    }
}
