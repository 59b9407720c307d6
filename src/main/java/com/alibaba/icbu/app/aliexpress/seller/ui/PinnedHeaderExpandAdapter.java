package com.alibaba.icbu.app.aliexpress.seller.ui;

import android.view.View;
import android.widget.ExpandableListAdapter;

/** An expandable list's adapter that also fills the pinned copy of a group's header, at the alpha given. */
public interface PinnedHeaderExpandAdapter extends ExpandableListAdapter {
    void configureDumyGroupView(View header, int groupPosition, int childPosition, int alpha);
}
