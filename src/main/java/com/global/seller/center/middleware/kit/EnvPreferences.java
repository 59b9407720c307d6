/*
 * Reads and writes ints in the private "env_preferences" file through one shared instance. Each
 * call fetches the SharedPreferences again from AppGlobals' context, so that context must be set
 * before first use.
 */
package com.global.seller.center.middleware.kit;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;

/** The environment's settings (the environment chosen in a debug build), kept in the app's preferences. */
public class EnvPreferences {
    private static final EnvPreferences INSTANCE = new EnvPreferences();

    public static EnvPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppGlobals.getContext().getSharedPreferences("env_preferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, yet a getInt right after already sees the new
        // value in memory.
        preferences().edit().putInt(key, value).apply();
    }
}
