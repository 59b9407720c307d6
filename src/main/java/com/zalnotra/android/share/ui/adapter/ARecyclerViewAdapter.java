/*
 * Keeps a list of items behind a RecyclerView, together with an edit-mode selection list and a
 * soft cache of bound view holders keyed by position. Subclasses create the holders, and
 * onBindViewHolder passes each position's item to ARecyclerViewHolder.bindViewHolder, then records
 * the holder so getItemView can reach its view later. Data changes go through the notify and
 * removal methods, which update dataList and then send the matching RecyclerView notification. The
 * selection methods edit mCheckList and rebind every row.
 */
package com.zalnotra.android.share.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.utils.StringUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ARecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    public AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Holders are wrapped in soft references, so this cache alone does not keep them alive. An
     * entry is added on each bind and removed when a holder is detached from the window.
     */
    public SparseArray<SoftReference<RecyclerView.ViewHolder>> cacheViewHolder = new SparseArray<SoftReference<RecyclerView.ViewHolder>>();

    public List<T> dataList;
    /**
     * Holds the items selected in edit mode. Membership is tested with contains and remove, so it
     * follows the items' equals.
     */
    public List<T> mCheckList;
    
    public boolean mIsEditModel;
    public boolean canLoadMore;

    public LayoutInflater mInflater;

    public List<T> getCheckList() {
        return mCheckList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public ARecyclerViewAdapter(Context context) {
        this.mCheckList = new ArrayList<>();
        this.mContext = context;
        this.dataList = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
    }

    public ARecyclerViewAdapter(Context context, List<T> list) {
        this.mCheckList = new ArrayList<>();
        this.mContext = context;
        this.dataList = list;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        this.mInflater = LayoutInflater.from(context);
    }

    public ARecyclerViewAdapter(Context context, List<T> list, AdapterView.OnItemClickListener onItemClickListener) {
        this(context, list);
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // A list that StringUtil.isNull flags counts as zero rows.
        return !StringUtil.isNull(dataList) ? dataList.size() : 0;
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.w("ARecyclerViewAdapter", "onViewDetachedFromWindow: " + holder + " position: " + holder.getAdapterPosition());
        cacheViewHolder.remove(holder.getAdapterPosition());
    }

    public boolean isEmptyAdapter() {
        return StringUtil.isNull(dataList);
    }

    public void notifyDataSetChanged(List<T> data) {
        // The new items are copied into the existing list object rather than replacing it. When
        // StringUtil.isNull flags data, nothing changes and no notification is sent.
        if (!StringUtil.isNull(data)) {
            if (dataList != null) {
                dataList.clear();
            }
            int position = getItemCount();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetInserted(List<T> data) {
        if (!StringUtil.isNull(data)) {
            // New rows start after the current last row: with 3 items and 2 inserted,
            // notifyItemRangeInserted(3, 2) is sent.
            int startPos = getItemCount();
            if (StringUtil.isNull(dataList)) {
                // When the current list is flagged empty, the caller's list itself becomes the
                // backing list, so later changes the caller makes to it show up here.
                dataList = data;
            } else {
                dataList.addAll(data);
            }
            notifyItemRangeInserted(startPos, data.size());
        }
    }

    /**
     * Returns the item view of the view holder cached for the position, or null.
     */
    public View getItemView(int position) {
        // Returns null when there is no entry for the position or when the garbage collector has
        // cleared the holder.
        SoftReference<RecyclerView.ViewHolder> softReference = cacheViewHolder.get(position);
        if (softReference != null && softReference.get() != null) {
            return softReference.get().itemView;
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ARecyclerViewHolder) {
            ((ARecyclerViewHolder) holder).bindViewHolder(getItemData(position), position);
        }
        // Recorded after binding so getItemView can find this holder by position. A later bind at
        // the same position replaces the entry.
        cacheViewHolder.put(position, new SoftReference<>(holder));
    }

    public T getItemData(int position) {
        // Negative or out-of-range positions yield null instead of throwing.
        if (position >= 0 && dataList != null && dataList.size() > position) {
            return this.dataList.get(position);
        }
        return null;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isEditModel() {
        return mIsEditModel;
    }

    public void setEditModel(boolean isEditList) {
        this.mIsEditModel = isEditList;
        // Leaving edit mode drops the whole selection, and every row is rebound in either case.
        if(!mIsEditModel){
            mCheckList.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        // Compares sizes only: it is true when the selection has as many entries as there are
        // items.
        return !StringUtil.isNull(dataList) && mCheckList.size() == dataList.size();
    }

    public boolean isChecked(T item) {
        return mCheckList.contains(item);
    }

    public void onItemEditCheckedChange(T item) {
        // Toggles the item: a selected item is unselected and any other item is selected, then all
        // rows are rebound.
        if (mCheckList.contains(item)) {
            mCheckList.remove(item);
        } else {
            mCheckList.add(item);
        }

        notifyDataSetChanged();
    }

    public void setDatas(List<T> datas) {
        // Replaces the backing list without any notification, so the view shows the change only
        // after a later refresh.
        this.dataList = datas;
    }

    public void setSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            mCheckList.clear();
            mCheckList.addAll(dataList);
        } else {
            // Passing false replaces the selection with a new list of the items that were not
            // selected, which inverts it: with items A, B and C and only A selected, the result is
            // B and C.
            List<T> currentUnSelectList = new ArrayList<>();
            if (!StringUtil.isNull(dataList)) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (!mCheckList.contains(dataList.get(i))) {
                        currentUnSelectList.add(dataList.get(i));
                    }
                }
            }
            mCheckList = currentUnSelectList;
        }
        notifyDataSetChanged();
    }

    public void resetCheckList() {
        mCheckList.clear();
    }

    public void resetCheckList(List compareList) {
        // Drops from the selection every entry equal to an element of compareList. No rows are
        // refreshed.
        mCheckList.removeAll(compareList);
    }

    public void setCheckList(List<T> checkList) {
        // Replaces the selection list object itself without rebinding rows.
        this.mCheckList = checkList;
    }

    public void onItemsViewRemoved(List<T> removedDataList) {
        if (!StringUtil.isNull(dataList) && !StringUtil.isNull(removedDataList)) {
            dataList.removeAll(removedDataList);
        }
        notifyDataSetChanged();
    }


    public void onItemViewRemoved(T removedData, int position) {
        dataList.remove(removedData);
        // After the first item equal to removedData is removed, the removal is announced at
        // position and the rows from there on are rebound: with 5 items and position 1,
        // notifyItemRemoved(1) is followed by notifyItemRangeChanged(1, 4).
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }
}
