// Stand-in for the APM SDK's start (com.taobao.monitor.adapter.SimpleApmInitiator), which no
// registry serves: it watches the app's activities and tells ApmManager's listeners when a page is
// shown (2) and drawn (3), and when the app moves to background (1) or foreground (2).
package com.taobao.monitor.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.taobao.application.common.ApmManager;

import java.util.Map;

public class SimpleApmInitiator {
    private int started;

    public void init(Application app, Map<String, Object> params) {
        if (app == null) return;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) ApmManager.dispatchEvent(2);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String page = activity.getClass().getSimpleName();
                ApmManager.dispatchPageChanged(page, 2, SystemClock.uptimeMillis());
                activity.getWindow().getDecorView().post(
                        () -> ApmManager.dispatchPageChanged(page, 3, SystemClock.uptimeMillis()));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) ApmManager.dispatchEvent(1);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
