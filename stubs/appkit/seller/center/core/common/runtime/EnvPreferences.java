/*
 * Stand-in for the framework's per-user preferences (the maker's framework, not served): the user's
 * store of app.seller.center.common.util.preference.EnvPreferences, which can be emptied.
 */
package appkit.seller.center.core.common.runtime;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class EnvPreferences extends app.seller.center.common.util.preference.EnvPreferences {
    private final String name;

    private EnvPreferences(String name) {
        super(name);
        this.name = name;
    }

    public static EnvPreferences forUser(String userId) {
        return new EnvPreferences("env_preferences_" + userId);
    }

    public void clear() {
        AppGlobals.getContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
