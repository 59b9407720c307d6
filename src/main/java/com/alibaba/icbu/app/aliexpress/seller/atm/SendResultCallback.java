package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Handler;
import android.os.Message;

/** Opens the older IM's chat with the profile's contact, as the contact list does. */
class SendResultCallback implements Handler.Callback {
    private final AtmProfileActivity activity;

    SendResultCallback(AtmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ConversationActionClickListener.openChat(activity, activity.targetId, activity.displayName);
        return true;
    }
}
