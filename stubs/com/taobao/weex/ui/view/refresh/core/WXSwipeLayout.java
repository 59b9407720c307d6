/*
 * Stand-in for the Weex runtime's pull-to-refresh layout (the maker's engine, not rebuilt): it
 * keeps whether a refresh runs; with no drag engine here, none starts by a pull.
 */
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.widget.FrameLayout;

public class WXSwipeLayout extends FrameLayout {
    private boolean refreshing;

    public WXSwipeLayout(Context context) {
        super(context);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void finishPullRefresh() {
        refreshing = false;
    }
}
