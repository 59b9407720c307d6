/*
 * Reads one string from a private SharedPreferences file by name, returning an empty string when
 * the key is absent.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class SharedPrefsHelper {

    public static String getStringPref(String name, String key) {
        SharedPreferences sp = AppGlobals.getContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
