package com.bralelix.shell.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicBoolean;

import app.cache3.PrefetchCacheManager;

/**
 * Hears the app's account changes (a seller logs in or out, or picks another shop) and drops the
 * prefetched answers, which belong to the account that was current when they were fetched.
 */
public class GlobalChangeReceiver extends BroadcastReceiver {
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    /** Registers the receiver once per process, on the application's context. */
    public static void register(Context context) {
        if (context == null || !registered.compareAndSet(false, true)) {
            return;
        }
        IntentFilter filter = new IntentFilter("action_on_user_login");
        filter.addAction("action_on_user_logout");
        filter.addAction("action_on_select_shop_changed");
        ContextCompat.registerReceiver(context.getApplicationContext(), new GlobalChangeReceiver(), filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefetchCacheManager.getInstance().clearAll();
    }
}
