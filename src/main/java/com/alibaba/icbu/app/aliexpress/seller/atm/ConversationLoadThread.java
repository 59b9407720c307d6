package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.util.Logger;

/** After a sync of the account's conversations: they are read again for the list, and the sync's progress ends. */
class ConversationLoadThread extends Thread {
    private final AtmConversationActivity activity;
    private final String accountId;

    ConversationLoadThread(AtmConversationActivity activity, String accountId) {
        this.activity = activity;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        Logger.debug("AtmConversationActivity", "load conversations of " + accountId);
        Message.obtain(activity.handler, 0, 1, 0, new ConversationLoader().load()).sendToTarget();
        activity.refreshUi();
    }
}
