// Stand-in for the push SDK's (Agoo) base intent service (a push service, not rebuilt): the app's
// push service extends it and is started with each push that the SDK's message entry
// (org.android.agoo.control.AgooFactory) hands on, as a RECEIVE intent with the push's "id" and
// "body"; each such intent goes to onMessage, on the main thread, and the service then stops.
package com.taobao.agoo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.android.agoo.control.AgooFactory;

public abstract class TaobaoBaseIntentService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && AgooFactory.ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
