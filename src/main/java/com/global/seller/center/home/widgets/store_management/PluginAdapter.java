/*
 * Shows the store-management plugin grid as one section: a header titled from a string resource,
 * then one grid cell per plugin, with no footer. setPlugins replaces the items and refreshes the
 * view. setIconMap and setShowActivityView only store values, which are read on the next item or
 * header bind, so callers must refresh for them to appear. Each cell is a GridItemViewHolder that
 * receives the icon map before its plugin data.
 */
package com.global.seller.center.home.widgets.store_management;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.R;
import com.global.seller.center.home.common.grid.GridItemViewHolder;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.HeaderViewHolder;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PluginAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder, GridItemViewHolder, RecyclerView.ViewHolder> {
    private List<PluginData.PluginItemData> plugins = new ArrayList<>();
    private Context context;
    private WidgetClickListener clickListener;
    /**
     * Passed to every item holder on bind. It stays null if setIconMap is never called.
     */
    private ArrayMap<String, Integer> iconMap;
    private boolean showActivityView = false;

    public PluginAdapter(Context context, WidgetClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setPlugins(List<PluginData.PluginItemData> plugins) {
        this.plugins.clear();
        // The contents are copied into the adapter's own list, so later changes to the caller's
        // list do not appear until setPlugins is called again. A null argument fails in addAll.
        this.plugins.addAll(plugins);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCountForSection(int section) {
        // With a single section, relativePosition in onBindItemViewHolder indexes plugins
        // directly.
        return plugins.size();
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    public void onBindItemViewHolder(GridItemViewHolder holder, int section, int relativePosition) {
        // The icon map is set before bindData, so the holder can use it while binding this plugin.
        holder.setIconMap(iconMap);
        holder.bindData(plugins.get(relativePosition), relativePosition);
    }

    @Override
    public void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    public void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int section) {
        holder.setTitle(context.getString(R.string.lazada_workbench_managestore));
        // Both branches make the title bold. Only the text-size and color resources differ; the
        // _99 variants are used when the activity view is shown.
        if (showActivityView) {
            holder.getTitleView().getPaint().setFakeBoldText(true);
            holder.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dashboard_title_textsize_99));
            holder.getTitleView().setTextColor(context.getResources().getColor(R.color.dashboard_title_99));
        } else {
            holder.getTitleView().getPaint().setFakeBoldText(true);
            holder.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dashboard_title_textsize));
            holder.getTitleView().setTextColor(context.getResources().getColor(R.color.dashboard_title));
        }
    }

    @Override
    public GridItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int grid_item = R.layout.grid_item;
        View gridView = LayoutInflater.from(parent.getContext()).inflate(grid_item, parent, false);
        GridItemViewHolder viewHolder = grid_item == R.layout.grid_item ?
                new GridItemViewHolder(gridView, clickListener) :
                new GridLoadIconItem(gridView, clickListener);
        return viewHolder;
    }

    @Override
    public HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View gridHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_header, parent, false);
        return new HeaderViewHolder(gridHeader, R.id.grid_header_title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // hasFooterInSection is false for the only section, so this returns no holder.
        return null;
    }

    public void setIconMap(ArrayMap<String, Integer> iconMap) {
        this.iconMap = iconMap;
    }

    public void setShowActivityView(boolean showActivityView) {
        // This flag is read only in onBindSectionHeaderViewHolder, so the header style changes on
        // its next bind.
        this.showActivityView = showActivityView;
    }
}
