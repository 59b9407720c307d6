/*
 * Answers storage calls from one SharedPreferences file reached through a lazily made singleton.
 * Each call runs on the caller's thread and hands its listener a map built by answer before
 * returning. Writes use commit, so a write reports success only when the store accepted it.
 */
package com.taobao.windmill.api.basic.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The older storage of mini apps, kept in the app's preferences: each answer holds "result"
 * ("success" or "failed") and the "data" asked for.
 */
public class StorageManager implements IWMStorageAdapter {
    private static StorageManager sInstance;
    private final SharedPreferences mPreferences;

    private StorageManager(Context context) {
        // Holding the application context means the singleton does not keep a caller's activity
        // alive.
        mPreferences = context.getApplicationContext().getSharedPreferences("wml_legacy_storage", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls cannot build two instances; once one exists, later
     * contexts are ignored.
     */
    public static synchronized StorageManager getSMInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StorageManager(context);
        }
        return sInstance;
    }

    @Override
    public void getItem(String key, OnResultReceivedListener listener) {
        // A null key and an absent key both answer "failed" with null data.
        String value = key == null ? null : mPreferences.getString(key, null);
        listener.onReceived(answer(value != null, value));
    }

    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        // A null key or value fails without touching the store; the data is the text "undefined"
        // whether it succeeds or fails.
        boolean done = key != null && value != null && mPreferences.edit().putString(key, value).commit();
        listener.onReceived(answer(done, "undefined"));
    }

    @Override
    public void removeItem(String key, OnResultReceivedListener listener) {
        boolean done = key != null && mPreferences.edit().remove(key).commit();
        listener.onReceived(answer(done, "undefined"));
    }

    @Override
    public void length(OnResultReceivedListener listener) {
        // Counts every key in the file, so three saved items answer data 3, and this call never
        // reports failure.
        listener.onReceived(answer(true, mPreferences.getAll().size()));
    }

    private static Map<String, Object> answer(boolean success, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("result", success ? "success" : "failed");
        result.put("data", data);
        return result;
    }
}
