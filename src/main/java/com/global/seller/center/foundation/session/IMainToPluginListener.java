package com.global.seller.center.foundation.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The plug-in process's callback that the main process calls when its sign-in ends.
 */
public interface IMainToPluginListener extends IInterface {

    void onSuccess() throws RemoteException;

    void onError(String code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IMainToPluginListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
