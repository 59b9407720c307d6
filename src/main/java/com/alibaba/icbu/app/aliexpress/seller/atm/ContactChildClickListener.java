package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;

/** A contact tapped: the older IM's chat with the contact, as the conversation list opens it. */
class ContactChildClickListener implements ExpandableListView.OnChildClickListener {
    private final AtmMain activity;

    ContactChildClickListener(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ChatSession contact = (ChatSession) activity.adapter.getChild(groupPosition, childPosition);
        ConversationActionClickListener.openChat(activity, contact.getUserId(), contact.getNickName());
        return true;
    }
}
