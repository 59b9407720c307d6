/*
 * Lazily opens one private SharedPreferences file and one shared Editor, caching both in static
 * fields, and the getters create them on first use. AppContext.application must be set before the
 * first call, or the lookup throws a NullPointerException.
 */
package app.util4;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHolder {

    public static SharedPreferences preferences = null;
    public static SharedPreferences.Editor editor = null;

    public static void initPreferences() {
        if (preferences == null) {
            preferences = AppContext.application.getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);
        }
    }

    public static void initEditor() {
        if (editor == null) {
            initPreferences();
            // The preferences must exist first, because the editor is obtained from them.
            editor = preferences.edit();
        }
    }

    public static SharedPreferences.Editor getEditor() {
        initEditor();
        return editor;
    }

    public static SharedPreferences getPreferences() {
        initPreferences();
        return preferences;
    }

}
