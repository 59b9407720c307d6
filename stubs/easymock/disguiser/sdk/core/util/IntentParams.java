// Stand-in for the mock tool SDK's intent parameter helper: an extra, else a query parameter of the
// intent's data uri, else the default.
package easymock.disguiser.sdk.core.util;

import android.content.Intent;

public final class IntentParams {
    private IntentParams() {
    }

    public static String getParam(Intent intent, String key, String defaultValue) {
        return h.z.a.a.d.b.a(intent, key, defaultValue);
    }
}
