/*
 * Adapts a list to a RecyclerView using a single row layout: each holder is inflated through
 * CommonViewHolder.obtain, filled by the subclass's bind for the item at its position, and
 * optionally given a row click handler. The click handler is attached when a holder is created and
 * looks up the holder's current adapter position at click time, so a click reports the item now at
 * that row even after the list has moved.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> implements ItemBinder<T> {

    public Context context;
    public LayoutInflater inflater;
    public List<T> items;
    public OnItemClickListener itemClickListener;
    public int layoutId;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before data arrives.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, final int position) {
        holder.setPosition(position);
        bind(holder, items.get(position));
    }

    @Override
    public CommonViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // A null convertView makes obtain inflate layoutId afresh for each new holder; the -1
        // position is replaced by setPosition in onBindViewHolder.
        CommonViewHolder holder = CommonViewHolder.obtain(context, null, parent, layoutId, -1);
        attachClickListener(parent, holder, viewType);
        return holder;
    }

    public void attachClickListener(final ViewGroup parent, final CommonViewHolder holder, final int viewType) {
        if(!isItemClickable(viewType)){
            return;
        }
        // The listener is read once per holder here, so it must be set before holders are created;
        // holders made earlier get no click handler.
        if (itemClickListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPositionOf(holder);
                    // getAdapterPosition gives -1 for a holder pending removal, and a stored
                    // position can exceed a shrunk list, so both cases are ignored.
                    if (position >= 0 && position < items.size()) {
                        getItemClickListener(BaseRecyclerAdapter.this).onItemClick(parent, v, items.get(position), position);
                    }
                }
            });
        }
    }

    public boolean isItemClickable(int viewType){
        return true;
    }

    public static OnItemClickListener getItemClickListener(BaseRecyclerAdapter adapter) {
        return adapter.itemClickListener;
    }

    public List<T> getItems() {
        return items;
    }

    public int getAdapterPositionOf(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T item, int position);
    }

}
