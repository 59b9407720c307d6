/*
 * Overrides the Application's context calls for services, activities, broadcasts, receivers,
 * permission checks and system-service lookups, and wraps each one the same way.
 * ErrorMode.getCurrent() is read only after a call has thrown, so a mode change takes effect at
 * the next failure. In DEBUG mode the Throwable goes to Logger2 under the tag
 * "BaseCompatApplication", and a neutral result replaces the real one: false for booleans, null
 * for objects, PERMISSION_DENIED for permission checks and a plain return for void methods. In
 * every other mode the same Throwable is rethrown. The two registerReceiver overloads without a
 * flags argument add one retry on API 33 and above, and getApplicationContext returns this object,
 * so calls made through it also reach these overrides.
 */
package com.bralelix.service.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.bralelix.service.utils.Logger2;

import errors.ErrorMode;

/**
 * 用try保护系统调用，在DEBUG错误模式下只记录异常，否则继续抛出
 */
public class BaseCompatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * In DEBUG mode a failed bind returns false, the value bindService uses for a bind that did
     * not succeed, so callers that check the boolean treat the failure as unbound.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        try {
            return super.bindService(service, conn, flags);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return false;
            }
            // Rethrowing a Throwable compiles without a throws clause because e is effectively
            // final, and Java's precise rethrow limits it to what the try body can throw;
            // reassigning e would break this.
            throw e;
        }
    }

    /**
     * The DEBUG fallback is PackageManager.PERMISSION_DENIED, so a check that throws reads
     * as denied.
     */
    @Override
    public int checkPermission(String permission, int pid, int uid) {
        // A denial that super returns normally passes through unchanged; only a check that throws
        // is converted.
        try {
            return super.checkPermission(permission, pid, uid);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return PackageManager.PERMISSION_DENIED;
            }
            throw e;
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Callers must null-check the result, since a lookup that throws in DEBUG mode comes back
        // as null.
        try {
            return super.getSystemService(name);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return null;
            }
            throw e;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // On API 33 (TIRAMISU) and later the flagless call goes first, and only its
            // SecurityException leads to the retry below; a failure of the retry, or any other
            // exception, reaches the outer catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    return super.registerReceiver(receiver, filter);
                } catch (SecurityException ignore) {
                    //注册被拒绝时，通过flags指定为不导出的接收者后重试
                    return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                }
            } else {
                return super.registerReceiver(receiver, filter);
            }
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                // registerReceiver also returns null when no sticky broadcast matches, so in DEBUG
                // mode a failed registration looks the same to the caller as a successful one.
                return null;
            }
            throw e;
        }
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Here and in the other void wrappers, DEBUG mode logs and returns, so the broadcast is
        // simply not sent and the caller gets no signal.
        try {
            super.sendBroadcast(intent);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return;
            }
            throw e;
        }
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        try {
            super.sendOrderedBroadcast(intent, receiverPermission);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return;
            }
            throw e;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A launch the platform rejects, such as one without FLAG_ACTIVITY_NEW_TASK from this
        // non-activity context or one with no matching activity, is only logged in DEBUG mode.
        try {
            super.startActivity(intent);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return;
            }
            throw e;
        }
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        // In DEBUG mode a failure returns null, which is also what the platform returns when no
        // service matches the intent, so the result alone cannot separate a failure from a missing
        // service.
        try {
            return super.startForegroundService(service);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return null;
            }
            throw e;
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        try {
            return super.startService(service);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return null;
            }
            throw e;
        }
    }

    @Override
    public boolean stopService(Intent name) {
        try {
            return super.stopService(name);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return false;
            }
            throw e;
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Unbinding a connection that is not bound throws IllegalArgumentException; in DEBUG mode
        // that is logged and the call returns.
        try {
            super.unbindService(conn);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return;
            }
            throw e;
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Likewise, unregistering a receiver that is not registered throws
        // IllegalArgumentException, which DEBUG mode only logs.
        try {
            super.unregisterReceiver(receiver);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return;
            }
            throw e;
        }
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        try {
            super.sendBroadcast(intent, receiverPermission);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return;
            }
            throw e;
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return;
            }
            throw e;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // The caller's flags are passed through as given, so this overload has no retry.
        try {
            return super.registerReceiver(receiver, filter, flags);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return null;
            }
            throw e;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        try {
            // Same API 33 retry as the two-argument overload: the permission and handler are kept
            // and RECEIVER_NOT_EXPORTED is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
                } catch (SecurityException ignore) {
                    return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_NOT_EXPORTED);
                }
            } else {
                return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
            }
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return null;
            }
            throw e;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        try {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        } catch (Throwable e) {
            if (ErrorMode.getCurrent() == ErrorMode.DEBUG) {
                Logger2.logThrowable("BaseCompatApplication", e);
                return null;
            }
            throw e;
        }
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }
}
