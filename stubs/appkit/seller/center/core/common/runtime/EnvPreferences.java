/*
 * Stand-in for the framework's per-user preferences (the maker's framework, not served): the user's
 * store of app.seller.center.common.util.preference.EnvPreferences, which can be emptied.
 */
package appkit.seller.center.core.common.runtime;

public class EnvPreferences extends app.seller.center.common.util.preference.EnvPreferences {
    private EnvPreferences(String name) {
        super(name);
    }

    public static EnvPreferences forUser(String userId) {
        return new EnvPreferences(userStore(userId));
    }

    public void clear() {
        preferences().edit().clear().apply();
    }
}
