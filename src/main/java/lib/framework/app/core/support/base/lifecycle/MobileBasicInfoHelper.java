package lib.framework.app.core.support.base.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the app's basic run state from its activities: how many are alive and started, and the
 * one created or started last.
 */
public class MobileBasicInfoHelper {
    private static final MobileBasicInfoHelper INSTANCE = new MobileBasicInfoHelper();

    private int created;
    private int started;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static MobileBasicInfoHelper getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity) {
        created++;
        current = new WeakReference<>(activity);
    }

    public void onActivityStarted(Activity activity) {
        started++;
        current = new WeakReference<>(activity);
    }

    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    public void onActivityDestroyed(Activity activity) {
        created = Math.max(0, created - 1);
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
