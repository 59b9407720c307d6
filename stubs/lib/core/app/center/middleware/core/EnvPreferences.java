/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): one
 * shared-preferences file of the app.
 */
package lib.core.app.center.middleware.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class EnvPreferences {
    private static EnvPreferences instance;
    private final SharedPreferences preferences;

    private EnvPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized EnvPreferences getDefault() {
        if (instance == null) {
            instance = new EnvPreferences(AppGlobals.getContext().getSharedPreferences("env_preferences", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
