/*
 * Base RecyclerView adapter in which every view type is drawn by an IBlock that subclasses supply
 * through createBlock. onCreateViewHolder creates a block, asks it for the item view and keeps it
 * on the WidgetVH. onBindViewHolder then puts the item and an is-last flag in place before handing
 * the binding to that block. The adapter owns the untyped items list, and replaceItems swaps its
 * whole contents.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lib.core.app.center.business.widget.home.BaseBlock;

import com.global.seller.center.middleware.ui.view.recycler.IBlock;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerAdapter extends RecyclerView.Adapter<WidgetVH> {

    public IRecyclerItemCallback callback;
    public Context context;
    private LayoutInflater inflater;
    /**
     * getItems returns this list itself, not a copy, so direct edits need a notify call to reach
     * the RecyclerView.
     */
    private List items = new ArrayList();

    public AbsRecyclerAdapter(Context context, IRecyclerItemCallback callback) {
        this.context = context;
        this.callback = callback;
        this.inflater = LayoutInflater.from(this.context);
    }

    public abstract BaseBlock createBlock(int type);

    public List getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        IBlock block = holder.block;
        Object dataSource = this.items.get(position);
        // Only the final position is flagged: with 3 items, position 2 gets true.
        block.setIsLast(position == this.items.size() - 1);
        // The data is set before the block binds, so the block can read holder.data.
        holder.data = dataSource;
        block.onBindViewHolder(holder, position);
    }

    @Override
    public WidgetVH onCreateViewHolder(ViewGroup parent, int viewType) {
        IBlock writer = this.createBlock(viewType);
        View view = writer.onCreateView(this.inflater, parent);
        WidgetVH holder = new WidgetVH(view);
        holder.block = writer;
        return holder;
    }

    public void replaceItems(List items) {
        // A null argument keeps the current items, while an empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

    }

    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
