/*
 * A background job queue for IM push intents: enqueueImMessage schedules an intent, and
 * onHandleWork relabels it and hands it to each non-null Agoo listener in ListenerHub while
 * holding the registry's lock.
 */
package com.global.seller.center.middleware.agoo;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import shared.lib.app.core.middleware.agoo.ListenerHub;
import app.push.IntentReceiver;
import shared.lib.app.core.middleware.log.Logger;

/**
 * IM 消息的接收器，将推送分发给 IM 监听器
 */
public class AgooForIMService extends JobIntentService {

    public static void enqueueImMessage(Context context, Intent intent) {
        // All work for this class is queued under one fixed job id, 212200, as JobIntentService
        // expects a single id per service class.
        enqueueWork(context, AgooForIMService.class, 212200, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // The action is rewritten before dispatch, so listeners see the push-receive action rather
        // than the one the sender set.
        intent.setAction("com.taobao.message.ripple.intent.action.PUSH_RECEIVE");
        synchronized (ListenerHub.getAgooListenerRegistry()) {
            for (IntentReceiver listener : ListenerHub.getAgooListenerRegistry().getListeners()) {
                Logger.debug("AgooForIMService", "onMessage: listener");
                if (listener != null) {
                    listener.onReceive(getApplicationContext(), intent);
                }
            }
        }
    }
}
