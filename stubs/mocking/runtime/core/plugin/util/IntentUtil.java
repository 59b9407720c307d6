// Stand-in for the mock tool runtime's intent helper: an extra, else a query parameter of the
// intent's data uri, else the default.
package mocking.runtime.core.plugin.util;

import android.content.Intent;

public final class IntentUtil {
    private IntentUtil() {
    }

    public static String getStringExtra(Intent intent, String key, String defaultValue) {
        return h.z.a.a.d.b.a(intent, key, defaultValue);
    }
}
