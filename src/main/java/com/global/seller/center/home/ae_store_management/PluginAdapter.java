/*
 * Sectioned RecyclerView adapter that lays out plugin items as a single section, with a hidden
 * header and no footer. setPluginItems replaces the list and refreshes everything. setIconMap
 * stores a key-to-drawable map, and each item holder receives it on every bind before its data is
 * bound. The item position passed to the bind callback is used directly as an index into the item
 * list.
 */
package com.global.seller.center.home.ae_store_management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import lib.seller.core.base.home.plugin.PluginItemHolder;
import lib.seller.core.base.home.R;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.HeaderViewHolder;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PluginAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder, PluginItemHolder, RecyclerView.ViewHolder> {

    private Context context;
    private List<PluginData.PluginItemData> items = new ArrayList<>();
    private WidgetClickListener clickListener;
    private ArrayMap<String, Integer> iconMap;
    private boolean showActivityView = false;


    public PluginAdapter(Context context, WidgetClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setPluginItems(List<PluginData.PluginItemData> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void setIconMap(ArrayMap<String, Integer> map) {
        this.iconMap = map;
    }


    public void setShowActivityView(boolean showActivityView) {
        this.showActivityView = showActivityView;
    }

    @Override
    public int getSectionCount() {
        // With exactly one section, the section argument is ignored and every item belongs to
        // section 0.
        return 1;
    }

    @Override
    public int getSectionItemCount(int section) {
        return items.size();
    }

    @Override
    public boolean hasFooter(int section) {
        // The single section is declared without a footer, which is why the footer callbacks below
        // do nothing.
        return false;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int section) {
        // A header holder is still created, but both the header view and its title are hidden, so
        // no title text shows.
        holder.itemView.setVisibility(View.GONE);
        holder.getTitleView().setVisibility(View.GONE);
    }



    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        // 绑定底部
        // Bind the footer view.
    }

    @Override
    public void onBindItemViewHolder(PluginItemHolder holder, int section, int position) {
        // 绑定 item
        holder.setIconMap(iconMap);
        holder.bindData(items.get(position), position);
    }

    @Override
    public PluginItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 绑定 item 的 ViewHolder
        int layoutRes = R.layout.ae_grid_item;
        View contentView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        PluginItemHolder holder;
        if (layoutRes == R.layout.ae_grid_item) {
            holder = new PluginItemHolder(contentView, clickListener);
        }
        else {
            holder = new GridLoadIconItem(contentView, clickListener);
        }
        return holder;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // 绑定顶部
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_header, parent, false);
        return new HeaderViewHolder(contentView, R.id.grid_header_title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
