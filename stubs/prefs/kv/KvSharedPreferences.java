/*
 * Stand-in for the key-value store library's preferences (prefs.kv.KvSharedPreferences), which no
 * registry serves: one named store, kept in the platform's private shared preferences of that
 * name; a put is written at once.
 */
package prefs.kv;

import android.content.Context;
import android.content.SharedPreferences;

public class KvSharedPreferences {
    private final SharedPreferences preferences;

    public KvSharedPreferences(Context context, String name) {
        preferences = context.getSharedPreferences("kv_" + name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
