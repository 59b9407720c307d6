/*
 * Exposes the login operations of the LoginSdkImpl singleton to other processes through a bound
 * Service. login and autologin register the caller's ILoginSdkCallback in a RemoteCallbackList and
 * start the singleton with a local LoginSdkCallback. When that local callback reports a status,
 * the status is broadcast to every registered callback, and then the caller's own callback is
 * unregistered. The other binder methods forward straight to the singleton.
 */
package com.global.seller.center.foundation.alilogin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import lib.common.base.core.framework.log.LogUtil;

public class LoginSdkService extends Service {
    private String logTag = AELoginSdk.logTag;
    /**
     * Holds the remote callbacks of pending logins; RemoteCallbackList drops an entry when its
     * process dies.
     */
    public RemoteCallbackList<ILoginSdkCallback> callbacks = new RemoteCallbackList<>();

    private IBinder binder = new ILoginSdk.Stub() {
        @Override
        public void login(ILoginSdkCallback callback) throws RemoteException {
            if (callback != null) {
                callbacks.register(callback);
            }
            LoginSdkImpl.getInstance().login(new LoginSdkCallback() {
                @Override
                public void onLogin(int status) {
                    // Broadcasts to all registered callbacks, not only this caller's, so two
                    // pending logins both receive the first status reported. A null callback skips
                    // the broadcast entirely.
                    if (callback != null) {
                        notifyLoginState(LoginSdkService.this, status);
                        // Unregistered only after the broadcast, so this caller still receives the
                        // status.
                        callbacks.unregister(callback);
                    }
                }
            });
        }

        @Override
        public void autologin(ILoginSdkCallback callback) throws RemoteException {
            if (callback != null) {
                callbacks.register(callback);
            }
            LoginSdkImpl.getInstance().autoLogin(new LoginSdkCallback() {
                @Override
                public void onLogin(int status) {
                    if (callback != null) {
                        notifyLoginState(LoginSdkService.this, status);
                        callbacks.unregister(callback);
                    }
                }
            });
        }

        @Override
        public void logout() throws RemoteException {
            LoginSdkImpl.getInstance().logout();
        }

        @Override
        public boolean isSessionValid() throws RemoteException {
            return LoginSdkImpl.getInstance().isSessionValid();
        }

        @Override
        public boolean isLoginIng() throws RemoteException {
            return LoginSdkImpl.getInstance().isLoginInProgress();
        }

        @Override
        public void resetLoginStatus() throws RemoteException {
            LoginSdkImpl.getInstance().resetLoginStatus();
        }

        @Override
        public void init() throws RemoteException {
            LoginSdkImpl.getInstance().init();
        }

    };

    public static void notifyLoginState(LoginSdkService service, int status) {
        service.broadcastLoginState(status);
    }

    private void broadcastLoginState(int status) {
        // beginBroadcast works on a snapshot of the list and must be paired with the
        // finishBroadcast call below.
        int size = this.callbacks.beginBroadcast();
        for (int i = 0; i < size; i++) {
            try {
                this.callbacks.getBroadcastItem(i).onLogin(status);
            } catch (RemoteException e) {
                LogUtil.logException(logTag, e);
            }
        }
        this.callbacks.finishBroadcast();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
