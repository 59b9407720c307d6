package com.global.seller.center.business.dynamic.base;

import android.app.Activity;

import common.seller.lib.base.dynamic.launch.callback.DynamicLaunchCallback;

import splitinstall.SessionState;
import splitinstall.SplitInstallManager;
import splitinstall.SplitInstallManagerFactory;
import splitinstall.SplitInstallRequest;
import splitinstall.StateUpdatedListener;

/**
 * Makes sure that a dynamic module is installed before the caller uses it: at once when it is
 * there, else once the store's install of it has ended (installed: success; failed or canceled:
 * failure).
 */
public class DynamicLauncher {

    private final Activity activity;

    public DynamicLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch(String moduleName, DynamicLaunchCallback callback) {
        SplitInstallManager manager = SplitInstallManagerFactory.create(activity);
        if (manager.getInstalledModules().contains(moduleName)) {
            callback.onSuccess();
            return;
        }
        manager.registerListener(new StateUpdatedListener() {
            @Override
            public void onStateUpdate(SessionState state) {
                if (!state.moduleNames().contains(moduleName)) {
                    return;
                }
                // 5 installed, 6 failed, 7 canceled, as the module download page reads them.
                if (state.status() == 5) {
                    manager.unregisterListener(this);
                    callback.onSuccess();
                } else if (state.status() == 6 || state.status() == 7) {
                    manager.unregisterListener(this);
                    callback.onFailure();
                }
            }
        });
        manager.startInstall(SplitInstallRequest.newBuilder().addModule(moduleName).build());
    }
}
