/*
 * Reads and writes the container's strings and booleans in one private preferences file named
 * windmill, opened on each call.
 */
package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The mini-app container's values kept on the device, in one preferences file. */
public class SPUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("windmill", Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void writeString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a readString
        // right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
