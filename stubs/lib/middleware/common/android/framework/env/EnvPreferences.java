/*
 * Stand-in for the middleware framework's preferences (the other app version's framework, which no
 * file holds): a user's own key-value store, kept in the app's preferences under the user's id.
 */
package lib.middleware.common.android.framework.env;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class EnvPreferences {
    private final SharedPreferences preferences;

    private EnvPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static EnvPreferences forUser(String userId) {
        return new EnvPreferences(AppGlobals.getContext().getSharedPreferences("env_user_" + userId, Context.MODE_PRIVATE));
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
