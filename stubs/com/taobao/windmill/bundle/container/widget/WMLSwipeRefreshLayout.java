/*
 * Stand-in for the mini-app runtime's pull-to-refresh layout (the maker's widget, not rebuilt): the
 * page over its refresh header; a refresh started with notice tells the listener, no drag gesture
 * is tracked.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WMLSwipeRefreshLayout extends FrameLayout {
    private final RefreshHeader header;
    private OnWmlPullRefreshListener listener;
    private boolean pullRefresh;
    private boolean refreshing;

    public interface OnWmlPullRefreshListener {
        boolean onReachWmlPullRefreshDistance();

        void onRefresh();

        void onMotionEventUp();
    }

    public WMLSwipeRefreshLayout(Context context) {
        super(context);
        header = new RefreshHeader(context);
        addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public RefreshHeader getRefresHeader() {
        return header;
    }

    public void setOnWmlPullRefreshListener(OnWmlPullRefreshListener listener) {
        this.listener = listener;
    }

    public void enablePullRefresh(boolean enable) {
        pullRefresh = enable;
    }

    public void enableLoadMore(boolean enable) {
    }

    public void enableSecondFloor(boolean enable) {
    }

    public void setHeaderViewHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    public void setWmlPullRefreshDistance(int distance) {
    }

    public void setPreventDefault(boolean prevent) {
    }

    public void setCurrentTargetOffsetTop(int top) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshingWithNotify(refreshing, false);
    }

    public void setRefreshingWithNotify(boolean refreshing, boolean notify) {
        this.refreshing = refreshing && pullRefresh;
        if (this.refreshing && notify && listener != null) {
            listener.onRefresh();
        }
    }
}
