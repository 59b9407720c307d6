// Stand-in for the mock tool SDK's intent helper (obfuscated h.z.a.a.d.b): a parameter of the
// intent's extras, else of its data uri's query, else the default.
package h.z.a.a.d;

import android.content.Intent;
import android.net.Uri;

public final class b {
    private b() {
    }

    public static String a(Intent intent, String key, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        String value = intent.getStringExtra(key);
        if (value == null) {
            Uri data = intent.getData();
            if (data != null && data.isHierarchical()) {
                value = data.getQueryParameter(key);
            }
        }
        return value == null ? defaultValue : value;
    }
}
