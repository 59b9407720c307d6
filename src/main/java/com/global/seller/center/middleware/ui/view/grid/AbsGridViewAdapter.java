/*
 * A GridView adapter in which each cell is created and filled by a block chosen by view type.
 * getView creates a WidgetVH with its block the first time a cell is needed and stores it in the
 * cell's tag. When the cell is recycled, getView reads the holder back from the tag and binds the
 * new position. The data lives in an internal list that setData replaces.
 */
package com.global.seller.center.middleware.ui.view.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import common.lib.base.core.kit.ui.view.block.GridBlock;

import com.global.seller.center.middleware.ui.view.recycler.IBlock;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsGridViewAdapter extends BaseAdapter {

    public Context mContext;

    public IRecyclerItemCallback mCallback;

    /**
     * This is the adapter's own list: setData copies into it, so later changes to the caller's
     * list are not seen.
     */
    private List<Object> mData = new ArrayList<>();

    public AbsGridViewAdapter(Context context,
                              IRecyclerItemCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Must return a non-null block for every view type that getItemViewType can produce, because
     * onCreateViewHolder calls it without a null check.
     */
    public abstract GridBlock getBlock(int viewType);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WidgetVH vh;
        // A recycled cell keeps its first holder and block. With BaseAdapter's default of a single
        // view type, any recycled cell can be given any position.
        if (convertView == null) {
            vh = onCreateViewHolder(parent, getItemViewType(position));
            convertView = vh.itemView;
            convertView.setTag(vh);
        } else {
            vh = (WidgetVH) convertView.getTag();
        }
        onBindViewHolder(vh, position);
        return convertView;

    }

    /**
     * holder.item is set before the block binds so the block can read the item from the holder.
     * Holders without a block are left unbound.
     */
    public void onBindViewHolder(WidgetVH holder, int position) {
        IBlock block = holder.block;
        Object data = mData.get(position);
        if (block != null) {
            holder.item = data;
            block.onBindViewHolder(holder, position);
        }
    }

    public WidgetVH onCreateViewHolder(ViewGroup parent, int viewType) {
        IBlock block = getBlock(viewType);
        View view = block.onCreateView(LayoutInflater.from(mContext), parent);
        WidgetVH holder = new WidgetVH(view);
        holder.block = block;
        return holder;
    }

    /**
     * Null is ignored and the current data is kept. Otherwise the contents are copied in and the
     * grid is refreshed.
     */
    public void setData(List data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

}
