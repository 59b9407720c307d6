package com.global.seller.center.middleware.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.push.IntentReceiver;

/**
 * Receives the chat pushes that the push service hands on and passes each to the IM push
 * listeners of {@link PushManager#getNotifyListeners()}. Started as a job, so that it may run while
 * the app is in the background.
 */
public class AgooForIMService extends JobIntentService {
    /** All work of this service is enqueued under the one job id, as JobIntentService requires. */
    static final int JOB_ID = 212200;

    public static void startIMService(Context context, Intent intent) {
        enqueueWork(context, AgooForIMService.class, JOB_ID, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        for (IntentReceiver listener : PushManager.getNotifyListeners().getListeners()) {
            listener.onReceive(getApplicationContext(), intent);
        }
    }
}
