/*
 * Stand-in for the middleware framework's preferences (the other app version's framework, which no
 * file holds): a user's own key-value store, the user's store of
 * app.seller.center.common.util.preference.EnvPreferences.
 */
package lib.middleware.common.android.framework.env;

public class EnvPreferences {
    private final app.seller.center.common.util.preference.EnvPreferences store;

    private EnvPreferences(String userId) {
        store = app.seller.center.common.util.preference.EnvPreferences.getEditor(userId);
    }

    public static EnvPreferences forUser(String userId) {
        return new EnvPreferences(userId);
    }

    public long getLong(String key, long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        store.putLong(key, value);
    }
}
