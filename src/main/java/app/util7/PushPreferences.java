package app.util7;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/**
 * The push code's own preferences (the notification sound, the server time offset), kept in the
 * app's private preferences file "push_preferences".
 */
public class PushPreferences {
    private static final PushPreferences INSTANCE = new PushPreferences();

    public static PushPreferences getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences() {
        return AppContextHolder.getContext().getSharedPreferences("push_preferences", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
