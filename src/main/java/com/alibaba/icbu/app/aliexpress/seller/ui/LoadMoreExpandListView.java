package com.alibaba.icbu.app.aliexpress.seller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/** The older pages' expandable list, which listens to its own scrolling (a subclass pins its group's header). */
public class LoadMoreExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public LoadMoreExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
