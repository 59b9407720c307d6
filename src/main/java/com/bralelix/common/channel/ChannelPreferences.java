/*
 * Holds one private SharedPreferences file in a lazily created, process-wide singleton with typed
 * reads and background writes. The preinstall checkers keep their stored flags here through
 * getDefault.
 */
package com.bralelix.common.channel;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelPreferences {
    public Context context;
    public SharedPreferences preferences;
    public static ChannelPreferences instance;

    public ChannelPreferences(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("com.alibaba.aliexpresshd.csp", Context.MODE_PRIVATE);
    }

    public static ChannelPreferences getDefault() {
        return getInstance(ChannelManager.getInstance().getContext());
    }

    /**
     * Only the first call's context is used and later ones are ignored. A null context still
     * throws even after the singleton exists, so getDefault fails whenever ChannelManager yields
     * no context.
     */
    public static ChannelPreferences getInstance(Context context) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }
        if (null == instance) {
            synchronized (ChannelPreferences.class) {
                if (null == instance) {
                    instance = new ChannelPreferences(context);
                }
            }
        }

        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * apply changes the in-memory value at once and writes it to disk in the background.
     */
    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString2(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
