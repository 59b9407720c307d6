/*
 * Stand-in for the framework's preferences (the maker's framework, not served): a user's settings,
 * the store that com.global.seller.center.platform.preferences.EnvPreferences keeps for the user.
 */
package lib.foundation.shared.core.base.env;

import android.content.SharedPreferences;

public class EnvPreferences {
    public static SharedPreferences getPreferences(String userId) {
        return com.global.seller.center.platform.preferences.EnvPreferences.getUserPreferences(userId);
    }
}
