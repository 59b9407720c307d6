/*
 * Bound service that hands out one lazily built AnalyticsBinder and calls its T method when the
 * service is destroyed or memory runs low.
 */
package com.alibaba.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class AnalyticsService extends Service {

    public AnalyticsInterface binder = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Built once on the first bind with the application and returned to every later bind.
        if (binder == null) {
            binder = new AnalyticsBinder(getApplication());
        }
        return (IBinder) binder;
    }

    @Override
    public void onDestroy() {
        if (binder != null) {
            try {
                // RemoteException is swallowed so super.onDestroy still runs.
                binder.T();
            } catch (RemoteException e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (binder != null) {
            try {
                binder.T();
            } catch (RemoteException e) {
            }
        }
        super.onLowMemory();
    }
}
