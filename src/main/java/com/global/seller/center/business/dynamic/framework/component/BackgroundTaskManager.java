/*
 * Watches screen and charging broadcasts through one receiver that is registered on demand. When
 * the screen is off, the device is charging and a network is available, it writes the current time
 * into the signed-in user's preferences, at most once per six-hour interval. registerReceiver2 and
 * unregisterReceiver2 share the receiver field under one lock, so a repeated call of either is a
 * no-op. The static holder builds the single instance on the first getInstance call.
 */
package com.global.seller.center.business.dynamic.framework.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import app.seller.center.common.util.network.NetworkUtil2;
import app.shared.core.modules.utils.task.TaskExecutor2;
import app.util7.AppLogger;
import lib.middleware.common.android.framework.env.EnvPreferences;
import lib.middleware.common.android.framework.env.runtime.AppRuntimeUtils;

import java.util.concurrent.locks.ReentrantLock;

public class BackgroundTaskManager {
    private static final String TAG = "BackgroundTaskManager";
    private static final String KEY_BACKGROUND_TASK_PRE_TIME = "background_task_pre_time";
    /**
     * Non-null exactly while a receiver is registered with the application context; it is read and
     * written only while the lock is held.
     */
    private BroadcastReceiver receiver;
    // 6 hours in milliseconds
    private final long interval = 60 * 60 * 6 * 1000;

    /**
     * The nested holder class is initialised on first access to INSTANCE, so the JVM's
     * class-initialisation rules create the instance once, even when several threads call
     * getInstance at the same time.
     */
    public static class SingletonHolder {
        public static BackgroundTaskManager INSTANCE = new BackgroundTaskManager();

        private SingletonHolder() {
        }
    }

    public static BackgroundTaskManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final ReentrantLock lock = new ReentrantLock();

    public void registerReceiver2() {
        AppLogger.log(TAG, "registerReceiver");
        // The lock is taken before the null check so two threads cannot both see null and register
        // two receivers.
        lock.lock();
        try {
            if (receiver != null) {
                return;
            }
            // screenOn starts from the current screen state and powerConnected starts false; both
            // change only on matching broadcasts, so a device already charging at registration
            // counts as unplugged until the next POWER_CONNECTED.
            receiver = new BroadcastReceiver() {
                private boolean screenOn = ((PowerManager) AppRuntimeUtils.getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
                private boolean powerConnected = false;
                @Override
                public void onReceive(final Context context, Intent intent) {
                    final String action = intent.getAction();
                    // Each broadcast updates only its own flag, but the check below runs on every
                    // broadcast, so the combined condition is re-evaluated whenever either state
                    // changes.
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        screenOn = false;
                    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        screenOn = true;
                    } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                        powerConnected = true;
                    }else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                        powerConnected = false;
                    }
                    AppLogger.log(TAG, "onReceive | screenOn:" + screenOn + " powerConnected:" + powerConnected);
                    if (!screenOn && powerConnected && NetworkUtil2.isNetworkAvailable(context)) {
                        AppLogger.log(TAG, "screen off and power connected");
                        // A value of 0 means no time has been stored for this user yet, which the
                        // next line treats as due.
                        long preTime = EnvPreferences.forUser(AppRuntimeUtils.getAccount().getUserId()).getLong(KEY_BACKGROUND_TASK_PRE_TIME, 0L);
                        // The interval is 21,600,000 ms. A time stored 5 hours ago gives
                        // 18,000,000, below the interval, so nothing is written; 7 hours ago gives
                        // 25,200,000 and the time is replaced. A clock set back before the stored
                        // time gives a negative difference, so nothing is written either.
                        if (preTime == 0 || (System.currentTimeMillis() - preTime) >= interval) {
                            EnvPreferences.forUser(AppRuntimeUtils.getAccount().getUserId()).putLong(KEY_BACKGROUND_TASK_PRE_TIME, System.currentTimeMillis());
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            AppRuntimeUtils.getContext().registerReceiver(receiver, filter);
        } finally {
            lock.unlock();
        }
    }

    public void unregisterReceiver2() {
        lock.lock();
        try {
            if (receiver == null) {
                return;
            }
            // Removes any pending task queued under this name and tag before the receiver is
            // dropped.
            TaskExecutor2.getInstance().removeTask("onHandlerBackgroundTask", TAG);
            AppRuntimeUtils.getContext().unregisterReceiver(receiver);
            // Clearing the field lets a later registerReceiver2 build a fresh receiver, which
            // reads the screen state again.
            receiver = null;
        } finally {
            lock.unlock();
        }
    }

    private BackgroundTaskManager() {

    }
}
