package com.alibaba.aliexpress.gundam.ocean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device token that sign-in requests carry for the server's risk checks: made once, kept in
 * the app's preferences.
 */
public final class UmidTokenUtil {
    private static final String PREFS = "gdm_umid";
    private static final String KEY = "umid_token";

    private UmidTokenUtil() {
    }

    public static synchronized String getUmidToken(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY, token).apply();
        }
        return token;
    }
}
