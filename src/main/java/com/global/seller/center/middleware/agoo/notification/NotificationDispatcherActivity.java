/*
 * Relays a broadcast that arrives wrapped inside an activity intent. Both a first launch and a
 * re-launch hand their intent to handleIntent, which unwraps the inner intent stored under an
 * extra and checks that it targets this app. It then rebuilds the inner intent as an app-scoped
 * broadcast without URI-grant flags and sends it from a background task. Anything else is logged,
 * and the activity finishes in both branches.
 */
package com.global.seller.center.middleware.agoo.notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.tasks.TaskRunner;
import common.app.base.core.utils.log.LogUtil;

public class NotificationDispatcherActivity extends Activity {

    public final void handleIntent(final Intent intent) {
        Parcelable intentObject = intent
                .getParcelableExtra("key_original_intent_broadcast");
        // A missing extra or a parcelable that is not an Intent fails instanceof, so it takes the
        // log-and-finish branch.
        if (intentObject instanceof Intent && isOwnTarget((Intent) intentObject)) {
            final Intent broadcastIntent = new Intent((Intent) intentObject);
            // Pinning the package on the copy keeps delivery inside this app, even when the inner
            // intent names no component.
            broadcastIntent.setPackage(getPackageName());
            // Clearing the grant flags means the relayed broadcast passes on no URI read, write,
            // persistable or prefix permission copied from the inner intent.
            broadcastIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast(broadcastIntent);
                    // finish runs inside the task after sendBroadcast, so the activity ends only
                    // once the broadcast has been handed off.
                    finish();
                }
            }, "NotificationDispatcherActivity handleIntent");

        } else {
            LogUtil.logMessage("NotificationDispatcherActivity",
                    "illegal intent, finish activity, intent: " + intentObject);
            finish();
        }
    }

    /**
     * An intent with no explicit component counts as this app's own; an explicit one must name
     * this package, so a component in another app is refused.
     */
    private boolean isOwnTarget(Intent target) {
        ComponentName component = target.getComponent();
        return component == null || getPackageName().equals(component.getPackageName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an already-running instance goes through the same check and
        // relay.
        handleIntent(intent);
    }


}
