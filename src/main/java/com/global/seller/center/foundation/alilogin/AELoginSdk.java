/*
 * Process-wide login facade that hides whether the login implementation is local or in another
 * process. In the main process it wraps LoginSdkImpl in an ILoginSdk and calls it directly. In
 * other processes it binds to LoginSdkService and uses the returned binder once the connection
 * arrives. Until then loginSdk is null, so calls do nothing and the queries return their defaults.
 * Public methods catch and log exceptions instead of throwing.
 */
package com.global.seller.center.foundation.alilogin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.global.seller.center.foundation.basic.monitor.LoggingCenter;
import com.global.seller.center.foundation.common.process.ProcessUtils;
import com.global.seller.center.foundation.common.runtime.AppRuntimeUtils;
import com.global.seller.center.foundation.log.LogUtil;
import com.global.seller.center.foundation.router.service.ServiceResultListener;

public class AELoginSdk {
    public static String logTag = "AELogin";
    /**
     * Set in the constructor (main process) or asynchronously in onServiceConnected, and cleared
     * on disconnect. Each method copies it to a local first, so the null check and the call use
     * the same reference.
     */
    private ILoginSdk loginSdk;
    private ServiceConnection serviceConnection;

    public static AELoginSdk getInstance() {
        return AELoginSdk.InstanceHolder.getSingleton();
    }

    public void autoLogin(final ServiceResultListener listener) {
        // The log line itself queries login state, which is a binder call in non-main processes.
        LogUtil.log(logTag, "AELoginSdk.autologin, islogining: " + this.isLogining() + ", isSessionValid: " + this.isSessionValid2() + LoggingCenter.createStackMsg(5));

        try {
            ILoginSdk sdk = this.loginSdk;
            // When not connected the request is dropped and the listener is never called.
            if (sdk != null) {
                sdk.autologin(new ILoginSdkCallback.Stub() {
                    @Override
                    public void onLogin(int state) throws RemoteException {
                        if (listener != null) {
                            // State 0 counts as success. Any other value is reported as an error
                            // with null arguments.
                            if (state == 0) {
                                listener.onSuccess(null);
                            } else {
                                listener.onError(null, null);
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }

    }

    /**
     * Returns false when not connected or when the call throws.
     */
    public boolean isLogining() {
        boolean isLoggingIng = false;

        try {
            ILoginSdk sdk = this.loginSdk;
            if (sdk != null) {
                isLoggingIng = sdk.isLoginIng();
            }
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }

        return isLoggingIng;
    }

    public boolean isSessionValid2() {
        // Defaults to true, so the session reads as valid while disconnected or after a failed
        // call.
        boolean isSessionValid = true;

        try {
            ILoginSdk sdk = this.loginSdk;
            if (sdk != null) {
                isSessionValid = sdk.isSessionValid();
            }
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }

        return isSessionValid;
    }

    /**
     * Same flow as autoLogin but starts an interactive login through sdk.login.
     */
    public void login2(final ServiceResultListener listener) {
        LogUtil.log(logTag, "AELoginSdk.login, islogining: " + this.isLogining() + ", isSessionValid: " + this.isSessionValid2() + LoggingCenter.createStackMsg(5));

        try {
            ILoginSdk sdk = this.loginSdk;
            if (sdk != null) {
                sdk.login(new ILoginSdkCallback.Stub() {
                    @Override
                    public void onLogin(int state) throws RemoteException {
                        if (listener != null) {
                            if (state == 0) {
                                listener.onSuccess(null);
                            } else {
                                listener.onError(null, null);
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }

    }

    /**
     * Does nothing when not connected.
     */
    public void logout2() {
        LogUtil.log(logTag, "AELoginSdk.logout, islogining: " + this.isLogining() + ", isSessionValid: " + this.isSessionValid2() + LoggingCenter.createStackMsg(5));

        try {
            ILoginSdk sdk = this.loginSdk;
            if (sdk != null) {
                sdk.logout();
            }
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }

    }

    /**
     * Unlike the other actions, this one writes no log line first.
     */
    public void resetLoginStatus2() {
        try {
            ILoginSdk sdk = this.loginSdk;
            if (sdk != null) {
                sdk.resetLoginStatus();
            }
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }

    }

    private AELoginSdk() {
        Log.d(logTag, "AELoginSDK create");
        if (ProcessUtils.isMainProcess()) {
            Log.d(logTag, "AELoginSDK in MainProcess");
            // In the main process the SDK is called directly, without a binder.
            this.loginSdk = new ILoginSdk() {
                @Override
                public void autologin(final ILoginSdkCallback callback) throws RemoteException {
                    Log.d(AELoginSdk.logTag, "AELoginSDK in MainProcess login");
                    LoginSdkImpl.getInstance().autoLogin(new LoginSdkCallback() {
                        @Override
                        public void onLogin(int state) {
                            try {
                                // Here callback is the caller's ILoginSdkCallback, invoked
                                // in-process. Its declared RemoteException is only printed.
                                callback.onLogin(state);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                @Override
                public void init() throws RemoteException {
                    LoginSdkImpl.getInstance().init();
                }

                @Override
                public boolean isLoginIng() throws RemoteException {
                    return LoginSdkImpl.getInstance().isLoginInProgress();
                }

                @Override
                public boolean isSessionValid() throws RemoteException {
                    return LoginSdkImpl.getInstance().isSessionValid();
                }

                @Override
                public void login(final ILoginSdkCallback callback) throws RemoteException {
                    Log.d(AELoginSdk.logTag, "AELoginSDK in MainProcess login");
                    LoginSdkImpl.getInstance().login(new LoginSdkCallback() {
                        @Override
                        public void onLogin(int state) {
                            try {
                                callback.onLogin(state);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                @Override
                public void logout() throws RemoteException {
                    LoginSdkImpl.getInstance().logout();
                }

                @Override
                public void resetLoginStatus() throws RemoteException {
                    LoginSdkImpl.getInstance().resetLoginStatus();
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            };

            try {
                // The local implementation is initialized as soon as it is created.
                this.loginSdk.init();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(logTag, "AELoginSDK not in MainProcess");
            this.serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Log.d(AELoginSdk.logTag, "connect LoginSdkService");
                    // asInterface returns the service object itself if it lives in this process,
                    // or a proxy otherwise. init is then called through it.
                    AELoginSdk.this.loginSdk = ILoginSdk.Stub.asInterface(service);

                    try {
                        AELoginSdk.this.loginSdk.init();
                    } catch (Exception e) {
                        LogUtil.logException(AELoginSdk.logTag, e);
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.e(AELoginSdk.logTag, "disconnect LoginSdkService");
                    // After a disconnect, calls fall back to defaults until the service connects
                    // again.
                    AELoginSdk.this.loginSdk = null;
                }
            };
            Context context = AppRuntimeUtils.getContext();
            Intent intent = new Intent(context, LoginSdkService.class);
            // BIND_AUTO_CREATE starts the service if needed. Connecting is asynchronous, so calls
            // made right after getInstance may still see a null loginSdk.
            context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, that is on the first getInstance call.
         * JVM class initialization makes that creation thread-safe.
         */
        private static AELoginSdk singleton = new AELoginSdk();

        private InstanceHolder() {
        }

        public static AELoginSdk getSingleton() {
            return InstanceHolder.singleton;
        }
    }
}
