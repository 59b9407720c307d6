/*
 * Stand-in for the push channel SDK's event receiver, which the SDK registers to restart its
 * channel on system events. No push channel runs on this host, so an event starts nothing.
 */
package com.taobao.accs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
