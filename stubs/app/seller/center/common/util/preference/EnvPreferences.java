/*
 * Stand-in for the seller-center framework's settings store (the maker's framework, not served):
 * values kept in the app's preferences, each written at once.
 */
package app.seller.center.common.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class EnvPreferences {
    /** The name of the app's shared store. */
    protected static final String GLOBAL_STORE = "env_preferences";

    private final String name;

    protected EnvPreferences(String name) {
        this.name = name;
    }

    public static EnvPreferences getPreferences() {
        return new EnvPreferences(GLOBAL_STORE);
    }

    /** The settings kept for one user. */
    public static EnvPreferences getEditor(String userId) {
        return new EnvPreferences(userStore(userId));
    }

    /** The name of the store kept for one user. */
    protected static String userStore(String userId) {
        return "env_preferences_" + userId;
    }

    protected SharedPreferences preferences() {
        return AppGlobals.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public EnvPreferences putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
        return this;
    }

    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public EnvPreferences putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
        return this;
    }

    public EnvPreferences putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
        return this;
    }

    public EnvPreferences putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
        return this;
    }
}
