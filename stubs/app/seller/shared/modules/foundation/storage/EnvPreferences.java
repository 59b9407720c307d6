/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): one
 * shared-preferences file of the app, the one of lib.core.app.center's.
 */
package app.seller.shared.modules.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class EnvPreferences {
    private static final EnvPreferences INSTANCE = new EnvPreferences();

    public static EnvPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppGlobals.getContext().getSharedPreferences("env_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
