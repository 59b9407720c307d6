/*
 * Stand-in for the Weex runtime's view of a list or scroller that bounces and may be pulled to
 * refresh (the maker's engine, not rebuilt): it wraps its content in the swipe layout, which
 * keeps the refresh's state.
 */
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

public class BaseBounceView extends FrameLayout {
    private final WXSwipeLayout swipeLayout;

    public BaseBounceView(Context context) {
        super(context);
        swipeLayout = new WXSwipeLayout(context);
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WXSwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    /** Ends the pull's refresh: the header goes back. */
    public void finishPullRefresh() {
        swipeLayout.finishPullRefresh();
    }

    /** Told when the page's refresh has ended; the plain view has nothing more to lay out. */
    public void onRefreshingComplete() {
    }
}
