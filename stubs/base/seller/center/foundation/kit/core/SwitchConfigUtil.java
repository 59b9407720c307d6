/*
 * Stand-in for the seller-center framework's switches (the maker's framework, not served): each
 * switch kept in the app's preferences, by its namespace and key.
 */
package base.seller.center.foundation.kit.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class SwitchConfigUtil {
    private static SharedPreferences preferences() {
        return AppGlobals.getContext().getSharedPreferences("switch_config", Context.MODE_PRIVATE);
    }

    public static boolean get(String namespace, String key, boolean defaultValue) {
        return preferences().getBoolean(namespace + "." + key, defaultValue);
    }

    public static void set(String namespace, String key, boolean value) {
        preferences().edit().putBoolean(namespace + "." + key, value).apply();
    }
}
