package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;

/** A contact tapped: its profile page, for its IM id. */
class ContactChildClickListener implements ExpandableListView.OnChildClickListener {
    private final AtmMain activity;

    ContactChildClickListener(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ChatSession contact = (ChatSession) activity.adapter.getChild(groupPosition, childPosition);
        activity.startActivity(new Intent(activity, AtmProfileActivity.class).putExtra("targetId", contact.getUserId()));
        return true;
    }
}
