/*
 * Shows a list of seller tool entries in a RecyclerView: each cell has an icon loaded through
 * Phenix, a name, and a "new" badge. updateItems replaces the whole list and refreshes every row.
 * A tap on a cell passes its view and item to the WidgetClickListener.
 */
package com.global.seller.center.home.ae_store_management;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.seller.core.base.home.R;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

public class AESellerToolsAdapter extends RecyclerView.Adapter<AESellerToolsAdapter.ViewHolder> {

    private Context context;
    private WidgetClickListener clickListener;
    private List<PluginData.PluginItemData> items = new ArrayList<>();

    public AESellerToolsAdapter(Context context, WidgetClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    private void onItemClick(PluginData.PluginItemData itemData, View view) {
        // The listener must be non-null by the time a cell is tapped; the constant 6 is passed
        // through as the third argument.
        clickListener.onClick(view, itemData, 6);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final PluginData.PluginItemData item = items.get(position);
        Phenix.instance()
                .load(item.iconUrl)
                .into(holder.iconView);
        // This is a case-sensitive substring test on the raw tag string, so a value such as
        // "new,hot" also shows the badge.
        boolean isNEW = !TextUtils.isEmpty(item.tags) && item.tags.contains("new");
        holder.newTagView.setVisibility(isNEW ? View.VISIBLE : View.GONE);
        holder.nameView.setText(item.name);

        // This rewrites the shared item object itself rather than a copy, so the click handler and
        // any later bind see the rewritten URL; replace changes every occurrence, not only the
        // leading one.
        if (item.callbackUrl != null && item.callbackUrl.startsWith("https://pre-sycm")) {
            item.callbackUrl = item.callbackUrl.replace("https://pre-sycm", "https://sycm");
        }

        // The lambda captures this position's item, so a recycled holder gets a new listener on
        // each bind.
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .ae_seller_tools_item_layout, parent, false);

        ViewHolder holder = new ViewHolder(contentView);
        holder.iconView = contentView.findViewById(R.id.ae_seller_tool_icon);
        holder.newTagView = contentView.findViewById(R.id.new_icon);
        holder.nameView = contentView.findViewById(R.id.ae_seller_tool_name);
        return holder;
    }

    public void updateItems(List<PluginData.PluginItemData> list) {
        // The list passed in must be non-null; its elements are copied by reference into the
        // adapter's own list, so later changes to the caller's list do not show until the next
        // update.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public ImageView newTagView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
