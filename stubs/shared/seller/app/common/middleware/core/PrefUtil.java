/*
 * Stand-in for the seller-center framework's preferences reader (the maker's framework, not
 * served): a value of a named preferences file of the app.
 */
package shared.seller.app.common.middleware.core;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class PrefUtil {
    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return AppGlobals.getContext().getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
