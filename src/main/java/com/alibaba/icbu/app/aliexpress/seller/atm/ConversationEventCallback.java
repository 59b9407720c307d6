package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Handler;
import android.os.Message;

/** An event of the IM's conversations (type 1 of its event centre): the list is read again. */
class ConversationEventCallback implements Handler.Callback {
    private final AtmConversationActivity activity;

    ConversationEventCallback(AtmConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.reloadConversations();
        return true;
    }
}
