// Stand-in for the mock tool SDK's context holder: the application that the SDK was started with.
package easymock.disguiser.sdk.core.support;

import android.content.Context;

public final class ContextHolder {
    private ContextHolder() {
    }

    public static Context getContext() {
        return h.z.a.a.e.c.a();
    }
}
