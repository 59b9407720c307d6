package com.alibaba.icbu.app.aliexpress.seller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * The older pages' expandable list, which listens to its own scrolling (a subclass pins its group's
 * header); pulled down from its top by more than 60 dp and let go, it asks its listener to reload.
 */
public class LoadMoreExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private OnRefreshListener refreshListener;
    private float downY = -1;

    public LoadMoreExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = getFirstVisiblePosition() == 0 ? event.getRawY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean pulled = downY >= 0 && getFirstVisiblePosition() == 0
                    && event.getRawY() - downY > 60 * getResources().getDisplayMetrics().density;
            downY = -1;
            if (pulled && refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
