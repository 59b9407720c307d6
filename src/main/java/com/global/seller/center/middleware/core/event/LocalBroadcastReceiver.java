/*
 * Handles broadcasts with the action "com.sc.lazada.event". It takes the LocalMessage stored in
 * the "local_event" extra, logs it and posts it to the shared EventBusManager instance, so
 * in-process subscribers receive it.
 */
package com.global.seller.center.middleware.core.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import eventbus.EventBusManager;

import app.utils.LogUtils;

import app.util3.StringUtils;

public class LocalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (StringUtils.isEqual(intent.getAction(), "com.sc.lazada.event")) {
            // Broadcasts with any other action are ignored; if the extra is missing,
            // getParcelableExtra yields null and that is what gets logged and posted.
            LocalMessage localMessage = intent.getParcelableExtra("local_event");
            LogUtils.logInfo("LocalBroadcastReceiver", "eventbus- onReceive: " + localMessage);
            EventBusManager.getInstance().post(localMessage);
        }
    }

}
