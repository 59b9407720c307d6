/*
 * Picks and builds the block used for each cell of the dashboard grid. getItemViewType maps each
 * position to a view type from the item's flags, and createBlock builds the matching
 * GridItemBlock, GridLastBlock or AddBlock. The showActivityItem flag switches normal cells to an
 * alternate layout and is handed to the last block when it is created. The showBackground flag is
 * applied at bind time and removes the cell background.
 */
package com.global.seller.center.home.ae_dashboard;

import android.content.Context;

import lib.seller.core.base.framework.arch.block.Block;
import lib.seller.core.base.home.R;
import lib.seller.core.base.home.grid.GridItemBlock;
import lib.seller.core.base.home.grid.GridLastBlock;
import lib.seller.core.base.home.widget.dashboard.AddBlock;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.widgets.dashboard.RecyclerBlockAdapter;
import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

public class DashboardGridAdapter extends RecyclerBlockAdapter {

    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_LAST = 1;
    public static final int VIEW_TYPE_ADD = 2;
    public static final int VIEW_TYPE_EXTRA = 3;

    private boolean showBackground = true;
    private boolean showActivityItem;
    private WidgetClickListener clickListener;

    public DashboardGridAdapter(Context context, IRecyclerItemCallback itemCallback, WidgetClickListener clickListener) {
        super(context, itemCallback, clickListener);
        this.clickListener = clickListener;
    }



    @Override
    public Block createBlock(int viewType) {
        Block block;
        switch (viewType) {
            case VIEW_TYPE_NORMAL: {
                block = new GridItemBlock(context, itemCallback, clickListener) {
                    @Override
                    public int getLayoutRes() {
                        // The outer field is read each time this method is called, not captured
                        // when the block is built.
                        return showActivityItem?R.layout.dashboard_griditem_99:R.layout.dashboard_griditem;
                    }
                };
                break;
            }
            case VIEW_TYPE_EXTRA: {
                block = new GridLastBlock(context, itemCallback, clickListener) {
                    @Override
                    public int getLayoutRes() {
                        return R.layout.dashboard_grid_last99;
                    }
                };
                break;
            }
            case VIEW_TYPE_ADD: {
                block = new AddBlock(context, itemCallback, clickListener);
                break;
            }
            case VIEW_TYPE_LAST: {
                GridLastBlock gridLastBlock = new GridLastBlock(context, itemCallback, clickListener);
                // Unlike the normal cells, the flag is copied in once here, so calling
                // setShowActivityItem later does not change last blocks that already exist.
                gridLastBlock.setShowActivityItem(showActivityItem);
                block = gridLastBlock;
                break;
            }
            // Unknown view types fall back to the same block as a normal cell.
            default: {
                block = new GridItemBlock(context, itemCallback, clickListener) {
                    @Override
                    public int getLayoutRes() {
                        return showActivityItem?R.layout.dashboard_griditem_99:R.layout.dashboard_griditem;
                    }
                };
                break;
            }
        }
        return block;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        // The background is cleared only after the base bind, so the null background wins over
        // anything the base class sets.
        super.onBindViewHolder(holder, position);
        if (!showBackground) {
            holder.itemView.setBackground(null);
        }
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    @Override
    public int getItemViewType(int position) {

        // With no item list, every position is treated as a normal cell.
        if (getItems() != null) {
            Object item = getItem(position);
            if (item instanceof DataGroup.DataItem) {
                // isLast is tested before isAdd, so an item with both flags set is shown as the
                // last cell.
                if (((DataGroup.DataItem) item).isLast) {
                    return VIEW_TYPE_LAST;
                } else if (((DataGroup.DataItem) item).isAdd) {
                    return VIEW_TYPE_ADD;
                }
            }
        }
        // Items that are not DataGroup.DataItem, or that have neither flag set, are shown as
        // normal cells.
        return VIEW_TYPE_NORMAL;
    }


    public void setShowActivityItem(boolean showActivityItem) {
        this.showActivityItem = showActivityItem;
    }
}
