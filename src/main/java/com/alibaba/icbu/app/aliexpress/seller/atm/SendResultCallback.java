package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Handler;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ConversationItem;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

/** Opens the chat with the profile's contact, as the contact list does; without a conversation, the user is told so. */
class SendResultCallback implements Handler.Callback {
    private final AtmProfileActivity activity;

    SendResultCallback(AtmProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ConversationItem conversation = new ConversationLoader().find(activity.targetId);
        if (conversation == null) {
            DialogUtil.showToast(activity, R.string.atm_contact_no_conversation);
        } else {
            ConversationActionClickListener.openChat(activity, conversation);
        }
        return true;
    }
}
