/*
 * Receives an Intent whose extra "key_original_intent_broadcast" carries another Intent, re-sends
 * that inner Intent as a broadcast, then finishes itself. Both onCreate and onNewIntent go through
 * dispatchIntent, so a first launch and a relaunch of an existing instance behave the same. The
 * send runs inside a task posted to InitTaskPoster rather than inline. When this activity is the
 * root of its task, PackageConfig is notified before the send.
 */
package com.global.seller.center.middleware.push.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.init2.InitTaskPoster;
import app.util7.AppLogger;
import app.util7.PackageConfig;

/**
 * 转发 extra 中携带的原始广播 Intent，然后结束自身
 */
public class NotificationDispatcherActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchIntent(intent);
    }

    public final void dispatchIntent(Intent intent) {
        final Parcelable original = intent.getParcelableExtra("key_original_intent_broadcast");
        // The instanceof test also rejects a missing extra, since null is never an instance, so an
        // absent or wrong-typed payload just logs and finishes.
        if (!(original instanceof Intent)) {
            AppLogger.error("NotificationDispatcherActivity", "illegal intent, finish activity, intent: " + original);
            this.finish();
            return;
        }
        InitTaskPoster.getInstance().postTask("NotificationDispatcherActivity handleIntent", new Runnable() {

            @Override
            public void run() {
                // Read once and reused in the catch below, so both hooks see the same task-root
                // answer.
                boolean taskRoot = isTaskRoot();
                if (taskRoot) {
                    PackageConfig.onTaskRootDispatch(NotificationDispatcherActivity.this);
                }

                AppLogger.info("NotificationDispatcherActivity", "handleIntent, sendBroadcast");
                try {
                    NotificationDispatcherActivity.this.sendBroadcast((Intent) original);
                } catch (Throwable e) {
                    AppLogger.error("NotificationDispatcherActivity", "sendBroadcast exception, maybe app run in 3rd plugin, e.g., 360 plugin," + e);
                    // The failure hook runs only for a non-root activity; a task root has already
                    // been handed to onTaskRootDispatch before the send.
                    if (!taskRoot) {
                        PackageConfig.onBroadcastFailed(NotificationDispatcherActivity.this);
                    }
                }

                // Reached whether the broadcast succeeded or threw, so the activity never stays
                // open after a dispatch attempt.
                NotificationDispatcherActivity.this.finish();
            }
        });
    }
}
