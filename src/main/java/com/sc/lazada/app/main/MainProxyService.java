/*
 * A bound service that hands its clients the binder field and logs its lifecycle.
 */
package com.sc.lazada.app.main;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.util7.AppLogger;

public class MainProxyService extends Service {

    /**
     * Created once per service instance, so every binding to that instance receives this same
     * object.
     */
    private Binder binder = new BinderPoolImpl();

 
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.debug("mainProxyservice onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug("mainProxyservice onCreate" + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug("mainProxyservice destory" + this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.debug("mainProxyservice onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent itself is ignored.
        return START_STICKY;
    }
}
