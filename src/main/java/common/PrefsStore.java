package common;

import android.content.Context;

import app.runtime.global.AppGlobals;

/** The app's preferences by group (one preferences file a group). */
public class PrefsStore {
    private static final PrefsStore INSTANCE = new PrefsStore();

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    public String getString(String group, String key) {
        return AppGlobals.getContext().getSharedPreferences(group, Context.MODE_PRIVATE).getString(key, null);
    }
}
