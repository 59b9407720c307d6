/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): one
 * shared-preferences file of the app.
 */
package lib.common.app.sdk.middleware.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class SharedPrefs {
    private static SharedPrefs instance;
    private final SharedPreferences preferences;

    private SharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized SharedPrefs getDefault() {
        if (instance == null) {
            instance = new SharedPrefs(AppGlobals.getContext().getSharedPreferences("shared_prefs", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
