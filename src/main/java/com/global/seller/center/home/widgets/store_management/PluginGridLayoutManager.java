/*
 * Grid layout manager whose vertical scrolling stays off until setCanVerticalScroll(true). Even
 * then, it scrolls only when the base GridLayoutManager allows it.
 */
package com.global.seller.center.home.widgets.store_management;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class PluginGridLayoutManager extends GridLayoutManager {

    /**
     * Starts false, so a new instance does not scroll vertically.
     */
    private boolean canVerticalScroll;

    public PluginGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setCanVerticalScroll(boolean flag) {
        canVerticalScroll = flag;
    }

    @Override
    public boolean canScrollVertically () {
        return  canVerticalScroll && super.canScrollVertically();
    }
}
