package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;

/** A long press on a contact selects it, or clears its selection (the row is lit while selected); a group's row is passed over. */
class ContactLongClickListener implements AdapterView.OnItemLongClickListener {
    private final AtmMain activity;

    ContactLongClickListener(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        long packed = activity.listView.getExpandableListPosition(position);
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return false;
        }
        ChatSession contact = (ChatSession) activity.adapter.getChild(ExpandableListView.getPackedPositionGroup(packed),
                ExpandableListView.getPackedPositionChild(packed));
        if (!activity.selectedItems.remove(contact.getUserId())) {
            activity.selectedItems.add(contact.getUserId());
        }
        activity.adapter.notifyDataSetChanged();
        return true;
    }
}
