/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): the
 * preferences of one signed-in user, a shared-preferences file of the app for each.
 */
package com.global.seller.center.platform.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

public class EnvPreferences {
    public static SharedPreferences getUserPreferences(String userId) {
        return AppGlobals.getContext().getSharedPreferences("env_preferences_" + userId, Context.MODE_PRIVATE);
    }
}
