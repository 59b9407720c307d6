/*
 * Gives an AbsRecyclerAdapter its block factory: each block is a new DashboardBlock built from the
 * adapter's context and item callback, plus the click listener passed to this constructor.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.dynamic.framework.widget.RecyclerBlock;
import com.global.seller.center.home.blocks.dashboard.DashboardBlock;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

public class RecyclerBlockAdapter extends AbsRecyclerAdapter {
    private WidgetClickListener widgetClickListener;

    public RecyclerBlockAdapter(Context context, IRecyclerItemCallback callback, WidgetClickListener widgetClickListener) {
        super(context, callback);
        this.widgetClickListener = widgetClickListener;
    }

    @Override
    public RecyclerBlock createBlock(int viewType) {
        return new DashboardBlock(context, callback, widgetClickListener);
    }
}
