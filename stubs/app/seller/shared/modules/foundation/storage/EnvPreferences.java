/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): the
 * app's settings, the shared store of app.seller.center.common.util.preference.EnvPreferences.
 */
package app.seller.shared.modules.foundation.storage;

public class EnvPreferences {
    private static final EnvPreferences INSTANCE = new EnvPreferences();

    private final app.seller.center.common.util.preference.EnvPreferences store =
            app.seller.center.common.util.preference.EnvPreferences.getPreferences();

    public static EnvPreferences getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        store.putString(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }
}
