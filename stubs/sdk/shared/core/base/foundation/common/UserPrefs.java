/*
 * Stand-in for the seller-center SDK's per-user preferences (the other app version's framework,
 * which no file holds): one preferences file for each user id.
 */
package sdk.shared.core.base.foundation.common;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.shared.core.base.foundation.common.runtime.AppRuntimeUtils;

public class UserPrefs {
    private final SharedPreferences prefs;

    private UserPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static UserPrefs forUser(String userId) {
        return new UserPrefs(AppRuntimeUtils.getAppContext().getSharedPreferences("user_prefs_" + userId, Context.MODE_PRIVATE));
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
