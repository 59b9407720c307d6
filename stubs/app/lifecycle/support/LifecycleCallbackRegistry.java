// Stand-in for the mock tool SDK's lifecycle callback registry: the activity callbacks that the
// tool registers on the application, in order.
package app.lifecycle.support;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleCallbackRegistry {
    private static final List<Application.ActivityLifecycleCallbacks> CALLBACKS = new CopyOnWriteArrayList<>();

    private LifecycleCallbackRegistry() {
    }

    public static void register(Application.ActivityLifecycleCallbacks callbacks) {
        CALLBACKS.add(callbacks);
        Application app = h.z.a.a.e.c.a();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public static Application.ActivityLifecycleCallbacks get(int index) {
        return CALLBACKS.get(index);
    }

    public static int count() {
        return CALLBACKS.size();
    }
}
