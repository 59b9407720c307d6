package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.model.ConversationItem;

/** A conversation's row (its view tagged with the conversation): the contact's profile page. */
class ConversationActionClickListener implements View.OnClickListener {
    private final AtmConversationActivity activity;

    ConversationActionClickListener(AtmConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConversationItem item = (ConversationItem) v.getTag();
        activity.startActivity(new Intent(activity, AtmProfileActivity.class).putExtra("targetId", item.getConversationId()));
    }
}
