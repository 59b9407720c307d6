/*
 * Stand-in for the seller-center framework's per-user settings (the maker's framework, not
 * served): a user's settings are the preferences kept for that user
 * (app.seller.center.common.util.preference.EnvPreferences.getEditor), dropped on logout.
 */
package base.seller.center.foundation.login.config.user;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class UserConfigManager {
    private static final UserConfigManager INSTANCE = new UserConfigManager();

    public static UserConfigManager getInstance() {
        return INSTANCE;
    }

    public void removeUserData(String userId) {
        AppGlobals.getContext().getSharedPreferences("env_preferences_" + userId, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
