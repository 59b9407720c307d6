/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): one
 * user's settings, the user's store of app.seller.center.common.util.preference.EnvPreferences.
 */
package base.env.app.api.framework.core;

public class EnvPreferences {
    private final app.seller.center.common.util.preference.EnvPreferences store;

    private EnvPreferences(String userId) {
        store = app.seller.center.common.util.preference.EnvPreferences.getEditor(userId);
    }

    public static EnvPreferences getInstance(String userId) {
        return new EnvPreferences(userId);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }
}
