package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.Activity;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.model.ConversationItem;

import app.utils.ActivityUtils2;

/**
 * A conversation's row (its view tagged with the conversation): the chat of its session. The older
 * IM's chat page is not in; its conversations are the message SDK's sessions, whose chat is the app's.
 */
class ConversationActionClickListener implements View.OnClickListener {
    private final AtmConversationActivity activity;

    ConversationActionClickListener(AtmConversationActivity activity) {
        this.activity = activity;
    }

    static void openChat(Activity activity, ConversationItem item) {
        ActivityUtils2.startPage(activity, item.getChatPage(), 0);
    }

    @Override
    public void onClick(View v) {
        openChat(activity, (ConversationItem) v.getTag());
    }
}
