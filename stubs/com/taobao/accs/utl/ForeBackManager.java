// Stand-in for the push channel SDK's foreground tracker: once initialised with the application
// it counts the started activities, so the app is in the foreground while one is started.
package com.taobao.accs.utl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForeBackManager implements Application.ActivityLifecycleCallbacks {
    private static final ForeBackManager manager = new ForeBackManager();

    private boolean initialized;
    private int started;

    public static ForeBackManager getManager() {
        return manager;
    }

    public synchronized void initialize(Application application) {
        if (!initialized) {
            initialized = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }

    @Override public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override public synchronized void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
    }
}
