/*
 * Generic single-layout adapter: every holder is inflated from layoutId, and subclasses fill it in
 * convertView with the item at that position. Click and long-click listeners are attached once per
 * holder at creation and read the holder's current adapter position when fired, so they follow
 * items as positions shift. Listeners must therefore be set before holders are created, because
 * holders made earlier keep what was attached at that time.
 */
package com.global.seller.center.middleware.ui.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements
    ViewHolderConvert<T> {
    public Context context;
    public int layoutId;
    /**
     * Held by reference, not copied; appendData adds to this same list.
     */
    public List<T> data;
    public LayoutInflater inflater;

    private OnItemClickListener<T> itemClickListener;
    private OnItemLongClickListener<T> itemLongClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener<T> {
        public void onItemClick(ViewGroup parent, View view, T t, int position);
    }

    public interface OnItemLongClickListener<T> {
        public boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
    }

    public void appendData(List<T> newData) {
        // With a null data list appending does nothing, so setData has to supply a list first.
        if (data != null && newData != null) {
            data.addAll(newData);
            int count = newData.size();
            // After addAll the count already includes the new rows, so the range starts at total
            // minus added; 10 existing plus 3 new gives start 10 and length 3.
            notifyItemRangeInserted(getItemCount() - count, count);
        }
    }

    public List<T> getData() {
        return data;
    }

    public int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The position is stored before convertView so the conversion code sees the current
        // position.
        holder.updatePosition(position);
        convertView(holder, this.data.get(position));
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder = RecyclerViewHolder.create(context, null, parent, layoutId, -1);
        // The view type is passed as the offset given to isItemClickable.
        bindItemListeners(parent, holder, viewType);
        return holder;
    }


    public void setData(List<T> datas) {
        this.data = datas;
        notifyDataSetChanged();
    }

    public void bindItemListeners(final ViewGroup parent, final RecyclerViewHolder holder, final int offset) {
        if (!isItemClickable(offset)) return;
        if (itemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getPosition(holder);
                    // The adapter position can be -1 while a holder is being removed or layout is
                    // pending; the range check drops those clicks.
                    if (position >= 0 && position < data.size())
                        itemClickListener.onItemClick(parent, v, data.get(position), position);
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getPosition(holder);
                    // An invalid position returns false, so the long press is not consumed.
                    return position >= 0 && position < data.size() && itemLongClickListener
                        .onItemLongClick(parent, v, data.get(position), position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 用于在特殊场景隐藏点击功能，默认为有点击功能，子类实现
     * 返回false后，点击事件在bindItemListeners中不会绑定到holder上
     */
    public boolean isItemClickable(final int offset) {
        return true;
    }
}
