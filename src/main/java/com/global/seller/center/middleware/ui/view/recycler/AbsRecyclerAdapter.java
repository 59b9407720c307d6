/*
 * Adapter where each view type is drawn by a block returned from createBlock. The holder carries
 * both that block and the bound item, and binding hands the holder to the block. Items live in an
 * internal list that setItems refills.
 */
package com.global.seller.center.middleware.ui.view.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import common.lib.base.core.kit.ui.view.block.GridBlock;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerAdapter extends RecyclerView.Adapter<WidgetVH> {
    public Context context;
    public IRecyclerItemCallback callback;
    private LayoutInflater inflater;
    /**
     * setItems copies into this list, but getItems returns the live list, so changes made through
     * it need the caller to notify the adapter.
     */
    private List items = new ArrayList();


    public AbsRecyclerAdapter(Context context, IRecyclerItemCallback callback) {
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(this.context);
    }

    public List getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        IBlock block = holder.block;
        Object itemData = items.get(position);
        // Marked before the block binds; true only for the final position.
        block.setIsLast(position == items.size() - 1);
        // Stored before the block's bind so the block can read the item from the holder.
        holder.item = itemData;
        block.onBindViewHolder(holder, position);
    }

    @Override
    public WidgetVH onCreateViewHolder(ViewGroup parent, int viewType) {
        IBlock block = this.createBlock(viewType);
        View view = block.onCreateView(inflater, parent);
        WidgetVH vh = new WidgetVH(view);
        vh.block = block;

        return vh;
    }

    public abstract GridBlock createBlock(int viewType);

    public void setItems(List items) {
        // Null is ignored and leaves the current items in place without a notification.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public Object getItem(int i) {
        // An index past the end returns null; a negative index still goes to List.get.
        if (i < items.size())
            return items.get(i);
        else
            return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
