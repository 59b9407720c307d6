/*
 * Stand-in for the framework's preferences (the maker's framework, not served): a user's settings,
 * in the store that app.seller.center.common.util.preference.EnvPreferences keeps for the user.
 */
package lib.foundation.shared.core.base.env;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class EnvPreferences {
    public static SharedPreferences getPreferences(String userId) {
        return AppGlobals.getContext().getSharedPreferences("env_preferences_" + userId, Context.MODE_PRIVATE);
    }
}
