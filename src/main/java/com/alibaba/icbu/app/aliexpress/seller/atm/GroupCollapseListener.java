package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.widget.ExpandableListView;

/** A group closed (also from its pinned header) comes back to the list's top, so its row stays in sight. */
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    private final AtmMain activity;

    GroupCollapseListener(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        activity.listView.setSelectedGroup(groupPosition);
    }
}
