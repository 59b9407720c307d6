/*
 * Receives broadcasts that carry an ACCS connection info under "connect_info" and passes it to
 * each non-null IM listener registered with PushManager; broadcasts without that extra are
 * ignored.
 */
package com.global.seller.center.middleware.agoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.global.seller.center.middleware.push.PushManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.platform.init.IMAccsDataListener;

import app.util7.AppLogger;

/**
 * 连接状态观察
 */
public class AccsStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TaoBaseService.ConnectInfo connectInfo = (TaoBaseService.ConnectInfo) intent.getSerializableExtra("connect_info");
        if(connectInfo == null){
            return;
        }
        AppLogger.debug("AccsStateReceiver", "Accs State Changed, info = " + connectInfo);

        try {
            // Loops while holding the registry's monitor; an exception from one listener is
            // printed and ends the loop, so the listeners after it miss the event.
            synchronized (PushManager.getMessageListeners()) {
                for (IMAccsDataListener listener : PushManager.getMessageListeners().getListeners()) {
                    if (listener != null) {
                        listener.onConnected(connectInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
