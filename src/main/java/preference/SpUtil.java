/*
 * Wraps one private shared-preferences file, opened from the application context on the first
 * getDefault call and reused after that, with boolean reads and writes.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/** The app's default key-value store: one shared-preferences file. */
public final class SpUtil {

    private static final String DEFAULT_NAME = "seller_default_sp";
    private static SpUtil defaultInstance;

    private final SharedPreferences preferences;

    private SpUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Synchronized so that concurrent first calls create the instance and open the file only once;
     * the context holder must return a context by that first call.
     */
    public static synchronized SpUtil getDefault() {
        if (defaultInstance == null) {
            Context context = AppContextHolder.getApplicationContext();
            defaultInstance = new SpUtil(context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes the file in the background, so a failed disk
        // write is not reported to the caller.
        preferences.edit().putBoolean(key, value).apply();
    }
}
