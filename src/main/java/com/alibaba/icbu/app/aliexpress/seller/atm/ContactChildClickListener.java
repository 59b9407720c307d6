package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ConversationItem;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

/** A contact tapped: the chat of its conversation, as the conversation list opens it; without one, the user is told so. */
class ContactChildClickListener implements ExpandableListView.OnChildClickListener {
    private final AtmMain activity;

    ContactChildClickListener(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ChatSession contact = (ChatSession) activity.adapter.getChild(groupPosition, childPosition);
        ConversationItem conversation = new ConversationLoader().find(contact.getUserId());
        if (conversation == null) {
            DialogUtil.showToast(activity, R.string.atm_contact_no_conversation);
        } else {
            ConversationActionClickListener.openChat(activity, conversation);
        }
        return true;
    }
}
