// Stand-in for the mock tool runtime's context holder: the application that the tool was started with.
package mocking.runtime.core.plugin.app;

import android.content.Context;

public final class ContextHolder {
    private ContextHolder() {
    }

    public static Context getContext() {
        return h.z.a.a.e.c.a();
    }
}
