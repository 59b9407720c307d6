/*
 * Runs a store-management data load in the background while the device is charging with its screen
 * off, at most once per six hours for each user. getInstance returns one app-wide instance.
 * registerReceiver3 installs a single receiver for screen and power broadcasts, and
 * unregisterReceiver3 removes it. Both take the same lock, so only one thread at a time checks and
 * changes the receiver field. A qualifying broadcast first stores the current time in the user's
 * preferences and then queues the load on TaskExecutor under a fixed name and tag, which
 * unregistering cancels.
 */
package com.global.seller.center.home.widgets.store_management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.global.seller.center.middleware.base.log.Logger;
import com.global.seller.center.middleware.core.PreferenceUtil;
import com.global.seller.center.middleware.core.env.AppEnv;
import com.global.seller.center.middleware.device.NetworkUtil;
import com.global.seller.center.middleware.task.TaskExecutor;

import java.util.concurrent.locks.ReentrantLock;

public class BackgroundTaskManager {
    private static final String TAG = "BackgroundTaskManager";
    private static final String PRE_TIME_KEY = "background_task_pre_time";
    private final ReentrantLock lock;
    /**
     * 6 × 3600 × 1000 = 21,600,000 ms, which is six hours between background loads.
     */
    private final long minIntervalMillis = 6 * 3600 * 1000L;
    private BroadcastReceiver screenReceiver;

    public static void triggerBackgroundTask(BackgroundTaskManager backgroundTaskManager) {
        backgroundTaskManager.dispatchBackgroundTask();
    }

    public static class InstanceHolder {
        public static BackgroundTaskManager INSTANCE = new BackgroundTaskManager();

        private InstanceHolder() {}
    }

    public static BackgroundTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void dispatchBackgroundTask() {
        Logger.log(TAG, "onHandlerBackgroundTask");
        // The name "onHandlerBackgroundTask" and TAG passed with this runnable are the same pair
        // that unregisterReceiver3 cancels.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With a null presenter the model still sends its request, but its callbacks
                // return before passing anything to a UI.
                StoreManagementModel model = new StoreManagementModel((StoreManagementContract.Presenter) null);
                model.loadData(false);
            }
        }, "onHandlerBackgroundTask", TAG, true);

    }

    public void registerReceiver3() {
        Logger.log(TAG, "registerReceiver");
        lock.lock();
        try {
            // A second call while a receiver is registered does nothing, so at most one receiver
            // is registered at a time.
            if (screenReceiver != null) {
                return;
            }
            screenReceiver = new BroadcastReceiver() {
                // screenOn starts from the current screen state and powerConnected starts false;
                // both change only on broadcasts received after registration.
                private boolean screenOn = ((PowerManager) AppEnv.getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
                private boolean powerConnected = false;

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        screenOn = false;
                    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        screenOn = true;
                    } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                        powerConnected = true;
                    } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                        powerConnected = false;
                    }

                    Logger.log(TAG,"onReceive | screenOn:" + screenOn + " powerConnected:" + powerConnected);
                    // All three conditions must hold together: screen off, charger connected and a
                    // network available. Any other combination only updates the flags.
                    if (!screenOn && powerConnected && NetworkUtil.isNetworkAvailable(context)) {
                        Logger.log(TAG,"screen off and power connected");
                        long preTime = PreferenceUtil.getUserPreferences(AppEnv.getAccount().getUserId()).getLong(PRE_TIME_KEY, 0);
                        // A stored time of 0 means no load has run yet. Otherwise, with a stored
                        // time of 1,000,000 the next load is allowed once the clock reads
                        // 22,600,000 or later.
                        if (preTime == 0 || (System.currentTimeMillis() - preTime >= minIntervalMillis)) {
                            // The timestamp is saved before the load is queued, so even a load
                            // that fails waits the full interval before the next one.
                            PreferenceUtil.getUserPreferences(AppEnv.getAccount().getUserId()).putLong(PRE_TIME_KEY, System.currentTimeMillis());
                            triggerBackgroundTask(BackgroundTaskManager.this);
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // The receiver is registered on the application context from AppEnv, and
            // unregisterReceiver3 removes it from that same context.
            AppEnv.getContext().registerReceiver(screenReceiver, intentFilter);
        } finally {
            lock.unlock();
        }
    }

    public void unregisterReceiver3() {
        lock.lock();
        try {
            if (screenReceiver == null) {
                return;
            }

            TaskExecutor.getInstance().cancel("onHandlerBackgroundTask", TAG);
            AppEnv.getContext().unregisterReceiver(screenReceiver);
            // Clearing the field lets a later registerReceiver3 install a new receiver.
            screenReceiver = null;
        } finally {
            lock.unlock();
        }
    }

    private BackgroundTaskManager() {
        lock = new ReentrantLock();
    }
}
