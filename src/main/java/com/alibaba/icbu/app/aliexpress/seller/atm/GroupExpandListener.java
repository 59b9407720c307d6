package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.widget.ExpandableListView;

/** One group of the contact list is open at a time: opening one closes the others. */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final AtmMain activity;

    GroupExpandListener(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < activity.groups.size(); i++) {
            if (i != groupPosition) {
                activity.listView.collapseGroup(i);
            }
        }
    }
}
