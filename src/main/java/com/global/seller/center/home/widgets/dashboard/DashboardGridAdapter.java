/*
 * Chooses a block for each grid cell of a dashboard data list. getItemViewType maps items flagged
 * as last or add to their own view types, and createBlock builds the matching block, with normal
 * cells picking one of two layouts by the activity-item flag. Binding can also strip each cell's
 * background.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;

import lib.app.core.modules.business.dynamic.block.RecyclerBlock;
import lib.app.core.modules.home.R;
import lib.app.core.modules.home.widgets.dashboard.AddGridBlock;
import lib.app.core.modules.home.widgets.dashboard.LastGridBlock;
import lib.app.core.modules.home.widgets.dashboard.NormalGridBlock;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

public class DashboardGridAdapter extends RecyclerBlockAdapter {

    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_LAST = 1;
    public static final int VIEW_TYPE_ADD = 2;
    public static final int VIEW_TYPE_EXTRA = 3;

    private boolean showActivityItem;

    private WidgetClickListener itemClickListener;

    /**
     * When false, every bound cell loses its background; true leaves whatever the binding set.
     */
    private boolean mShowBackground = true;

    public DashboardGridAdapter(Context context, WidgetClickListener clickListener) {
        super(context, null, clickListener);
        this.itemClickListener = clickListener;
    }

    @Override
    public RecyclerBlock createBlock(int viewType) {
        RecyclerBlock block;
        switch (viewType) {
            case VIEW_TYPE_LAST:
                block = new LastGridBlock(context, callback, itemClickListener);
                ((LastGridBlock) block).setActivityItemVisible(showActivityItem);
                break;
            case VIEW_TYPE_EXTRA:
                // The same block as the last cell, but with its own layout.
                block = new LastGridBlock(context, callback, itemClickListener) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.dashboard_grid_last99;
                    }
                };
                break;
            case VIEW_TYPE_ADD:
                block = new AddGridBlock(context, callback, itemClickListener);
                break;

            default:
                block = new NormalGridBlock(context, callback, itemClickListener) {
                    @Override
                    public int getLayoutId() {
                        // Read each time the layout is requested, so it follows the flag's current
                        // value.
                        return showActivityItem ? R.layout.dashboard_griditem_99 : R.layout.dashboard_griditem;
                    }
                };
                break;
        }
        return block;
    }


    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!mShowBackground) {
            // Runs after the base binding, so it overrides any background set there.
            holder.itemView.setBackground(null);
        }
    }

    public void setShowBackground(boolean showBackground) {
        mShowBackground = showBackground;
    }

    @Override
    public int getItemViewType(int position) { // 处理特殊viewtype
        // isLast wins over isAdd when both are set; items that are not DataItem, or have neither
        // flag, are normal cells.
        if (getItems() != null) {
            Object item = getItem(position);
            if (item instanceof DataGroup.DataItem) {
                if (((DataGroup.DataItem) item).isLast) {
                    return VIEW_TYPE_LAST;
                } else if (((DataGroup.DataItem) item).isAdd) {
                    return VIEW_TYPE_ADD;
                }
            }
        }
        return VIEW_TYPE_NORMAL;
    }

    public void setShowActivityItem(boolean showActivityItem) {
        this.showActivityItem = showActivityItem;
    }

}
