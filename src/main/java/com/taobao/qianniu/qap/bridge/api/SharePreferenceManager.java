/*
 * Thin wrapper over one SharedPreferences file whose name is a fixed prefix followed by the id,
 * opened with the private and multi-process mode flags. Getters fall back to fixed defaults
 * (false, 0, 0F, 0, "" or a new empty set), so a missing key cannot be told apart from a stored
 * default. Each setter starts and applies its own edit, which updates memory at once and writes to
 * disk asynchronously.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharePreferenceManager {

    private SharedPreferences mSharePreference;

    public SharePreferenceManager(Context context, String id) {
        mSharePreference = context.getSharedPreferences("goldeneye_sp_" + id, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public boolean getBoolean(String key) {
        return mSharePreference.getBoolean(key, false);
    }

    public int getInt(String key) {
        return mSharePreference.getInt(key, 0);
    }

    public float getFloat(String key) {
        return mSharePreference.getFloat(key, 0F);
    }

    public long getLong(String key) {
        return mSharePreference.getLong(key, 0);
    }

    public String getString(String key) {
        return mSharePreference.getString(key, "");
    }

    /**
     * The default is a new HashSet on each call, so changing it does not affect the preferences.
     */
    public Set<String> getStringSet(String key) {
        return mSharePreference.getStringSet(key, new HashSet<String>());
    }

    public void putBoolean(String key, boolean value) {
        mSharePreference.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSharePreference.edit().putInt(key, value).apply();
    }

    public void putFloat(String key, float value) {
        mSharePreference.edit().putFloat(key, value).apply();
    }

    public void putLong(String key, long value) {
        mSharePreference.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mSharePreference.edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        mSharePreference.edit().putStringSet(key, value).apply();
    }

    public void remove(String key) {
        mSharePreference.edit().remove(key).apply();
    }

    /**
     * Clears every key in this preferences file, not only keys written by one page.
     */
    public void clearPageData() {
        mSharePreference.edit().clear().apply();
    }
}
