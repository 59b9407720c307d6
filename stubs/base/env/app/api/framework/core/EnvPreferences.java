/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): one
 * preferences file for each user id.
 */
package base.env.app.api.framework.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class EnvPreferences {
    private final SharedPreferences preferences;

    private EnvPreferences(String userId) {
        preferences = AppGlobals.application.getSharedPreferences("env_prefs_" + userId, Context.MODE_PRIVATE);
    }

    public static EnvPreferences getInstance(String userId) {
        return new EnvPreferences(userId);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
