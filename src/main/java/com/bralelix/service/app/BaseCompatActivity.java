/*
 * Overrides many Context and Activity entry points so that, when ErrorMode reports RELEASE, a
 * failure inside the framework call turns into a fallback result after being logged through
 * Logger2 under one tag. The fallback is false for boolean calls, PERMISSION_DENIED for permission
 * checks, null for Intent and ComponentName results, and a plain return for void calls. On API 33
 * and later, receiver registration without explicit flags also retries once as not exported. A
 * WindowCallbackHandler can be wrapped around the window's callback and installed during onCreate,
 * but only in subclasses whose isWindowCallbackEnabled returns true.
 */
package com.bralelix.service.app;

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
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import appcontext.AppContextHolder;
import errors.ErrorMode;
import com.bralelix.service.utils.Logger2;
import app.window.WindowCallbackHandler;
import windowhook.WindowCallbackInstaller;

// In release mode, exceptions from framework calls are logged and swallowed; otherwise they are rethrown.
public class BaseCompatActivity extends AppCompatActivity {
    /**
     * Created lazily by getWindowCallbackWrapper and then reused.
     */
    public WindowCallbackHandler windowCallbackWrapper;

    /**
     * Off by default; subclasses return true to have onCreate install the wrapper.
     */
    public boolean isWindowCallbackEnabled() {
        return false;
    }

    /**
     * Built at most once, around whatever callback the window holds at the first call that finds
     * one. If the window or its callback is null, the result is null and the next call tries
     * again.
     */
    public WindowCallbackHandler getWindowCallbackWrapper() {
        Window.Callback callback;
        if (this.windowCallbackWrapper == null) {
            Window window = getWindow();
            if (window != null && (callback = window.getCallback()) != null) {
                this.windowCallbackWrapper = new WindowCallbackHandler(callback);
            }
        }
        return this.windowCallbackWrapper;
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        try {
            return super.bindService(intent, connection, flags);
        } catch (Exception e) {
            // The mode is read on every failure rather than once, so a mode change applies to the
            // next failure. In release mode a failed bind looks the same as a refused one.
            if (ErrorMode.current() == ErrorMode.RELEASE) {
                Logger2.logThrowable("BaseCompatActivity", e);
                return false;
            }
            throw e;
        }
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        try {
            return super.checkPermission(permission, pid, uid);
        } catch (Exception e) {
            if (ErrorMode.current() == ErrorMode.RELEASE) {
                Logger2.logThrowable("BaseCompatActivity", e);
                // A failed check reports the permission as denied, the restrictive answer.
                return PackageManager.PERMISSION_DENIED;
            }
            throw e;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            if (ErrorMode.current() == ErrorMode.RELEASE) {
                Logger2.logThrowable("BaseCompatActivity", e);
                // Returning false reports the key event as not handled.
                return false;
            }
            throw e;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Catches Throwable, not Exception, so in release mode Errors raised while dispatching
            // a touch are also logged and swallowed. The rethrow compiles because the try body
            // throws no checked exception.
            return super.dispatchTouchEvent(event);
        } catch (Throwable th) {
            if (ErrorMode.current() == ErrorMode.RELEASE) {
                Logger2.logThrowable("BaseCompatActivity", th);
                return false;
            }
            throw th;
        }
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // Above API 33 every name goes straight to the superclass. On API 34, for example,
        // CONNECTIVITY_SERVICE comes from this activity's own context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            return super.getSystemService(name);
        }
        // Up to API 33 the connectivity service is taken from the application context.
        if (Context.CONNECTIVITY_SERVICE.equals(name)) {
            return AppContextHolder.getContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isWindowCallbackEnabled()) {
            // Installs the lazily built wrapper. A null from getWindowCallbackWrapper is passed on
            // as is.
            boolean installed = WindowCallbackInstaller.install(this, getWindowCallbackWrapper());
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                new StringBuilder().append("WindowCallback install ").append(installed ? "success" : "failed");
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            // BaseActivity.onDestroy calls this first and only then dismisses its dialogs. In
            // release mode a failure here still lets that cleanup run, while in other modes the
            // rethrow skips it.
            super.onDestroy();
        } catch (Exception e) {
            if (ErrorMode.current() == ErrorMode.RELEASE) {
                Logger2.logThrowable("BaseCompatActivity", e);
            } else {
                throw e;
            }
        }
    }

    @Override
    public void onPause() {
        try {
            // The onPause, onResume, onStop and restore-state wrappers test the non-release case
            // first but behave alike: they rethrow unless in RELEASE, and otherwise log and
            // continue.
            super.onPause();
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void onResume() {
        try {
            // Because the exception is swallowed in release mode, BaseActivity.onResume still
            // marks the activity resumed after a failure here.
            super.onResume();
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // Only a SecurityException on API 33+ triggers the retry. Any other exception, or a
            // failure of the retry itself, falls to the outer catch, which yields null in release
            // mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    return super.registerReceiver(receiver, filter);
                } catch (SecurityException e) {
                    // API 33+ demands an explicit export flag; retry as not exported.
                    return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                }
            }
            // Below API 33 there is no retry, only the outer catch.
            return super.registerReceiver(receiver, filter);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
            return null;
        }
    }

    @Override
    public void sendBroadcast(Intent intent) {
        try {
            // Void broadcast and start calls give the caller no sign of failure in release mode;
            // the log entry is the only trace.
            super.sendBroadcast(intent);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        try {
            super.sendOrderedBroadcast(intent, receiverPermission);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // For instance, an intent that no activity resolves makes the framework throw
            // ActivityNotFoundException. In release mode that is logged and startActivity returns
            // normally.
            super.startActivity(intent);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        try {
            super.startActivityFromFragment(fragment, intent, requestCode);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        try {
            // Null after a failure in release mode, so callers must accept a null ComponentName.
            return super.startForegroundService(service);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
            return null;
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        try {
            return super.startService(service);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
            return null;
        }
    }

    @Override
    public boolean stopService(Intent service) {
        try {
            // After a failure this returns false, the same value reported when nothing was
            // stopped.
            return super.stopService(service);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
            return false;
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // Unbinding a connection that is not bound makes the framework throw
            // IllegalArgumentException. Release mode reduces that to a log entry.
            super.unbindService(conn);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // The same applies to a receiver that was never registered or is already unregistered.
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        try {
            // The restore overload taking a PersistableBundle, wrapped like the single-bundle one.
            super.onRestoreInstanceState(savedInstanceState, persistentState);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        try {
            super.sendBroadcast(intent, receiverPermission);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        try {
            super.startActivityFromFragment(fragment, intent, requestCode, options);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        try {
            // Flags are passed through unchanged, so no export-flag retry is made.
            return super.registerReceiver(receiver, filter, flags);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
            return null;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        try {
            // Same retry rule as the two-argument form, keeping the permission and handler in both
            // attempts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
                } catch (SecurityException e) {
                    // API 33+ demands an explicit export flag; retry as not exported.
                    return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_NOT_EXPORTED);
                }
            }
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
            return null;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        try {
            // Caller-supplied flags go through as given, with no retry.
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        } catch (Exception e) {
            if (ErrorMode.current() != ErrorMode.RELEASE) {
                throw e;
            }
            Logger2.logThrowable("BaseCompatActivity", e);
            return null;
        }
    }

    @Override
    public void onStart() {
        // Not wrapped, so an exception from super.onStart propagates in every mode, and
        // BaseActivity.onStart then never sets its started flag.
        super.onStart();
    }
}
