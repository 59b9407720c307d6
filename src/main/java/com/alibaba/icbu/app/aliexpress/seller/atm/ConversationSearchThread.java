package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Message;

/** Reads the conversations kept on the device for the list (arg1 1); a refresh then closes the list's pull header. */
class ConversationSearchThread extends Thread {
    private final AtmConversationActivity activity;
    private final boolean isRefresh;

    ConversationSearchThread(AtmConversationActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void run() {
        Message.obtain(activity.handler, 0, 1, 0, new ConversationLoader().load()).sendToTarget();
        if (isRefresh) {
            activity.refreshList();
        }
    }
}
