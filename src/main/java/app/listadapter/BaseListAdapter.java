/*
 * Backs a RecyclerView with a mutable list of items and forwards every holder lifecycle callback
 * and every bind to the BaseViewHolder. Attach, detach, recycle and failed recycle all go to the
 * holder. The list can be replaced wholesale with setList, which redraws everything. It can also
 * be replaced through dispatchDiff, which runs DiffUtil on the calling thread using the pluggable
 * item callback and sends fine-grained change events. getItemCount and getItem read the current
 * dataList.
 */
package app.listadapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    @NonNull
    public List<T> dataList;
    /**
     * Receives the change events from dispatchDiff. When it is still null, dispatchDiff creates an
     * AdapterListUpdateCallback on this adapter, so a caller may set its own beforehand.
     */
    public ListUpdateCallback listUpdateCallback;
    @NonNull
    public DiffUtil.ItemCallback<T> diffCallback = new DefaultDiffCallback<>();

    public BaseListAdapter() {
        this(new ArrayList<T>());
    }

    public BaseListAdapter(@NonNull List<T> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    public List<T> getList() {
        return dataList;
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        // A view that failed to recycle is reused anyway only when both the base adapter and the
        // holder return true; otherwise RecyclerView drops it.
        boolean felicitous = super.onFailedToRecycleView(holder);
        boolean goOn = holder.onFailedToRecycle();
        return felicitous && goOn;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setListAndNotify(@Nullable List<T> list, boolean notify) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.dataList = list;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setList(@Nullable List<T> list) {
        setListAndNotify(list, true);
    }

    public void setDiffCallback(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        if (diffCallback == null) {
            this.diffCallback = new DefaultDiffCallback<>();
        } else {
            this.diffCallback = diffCallback;
        }
    }

    /**
     * Returns null instead of throwing for positions outside 0..size-1; for example, position 5 on
     * a 5-item list gives null.
     */
    @Nullable
    public T getItem(int position) {
        if (position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    /**
     * The diff compares the two lists passed in, not dataList, so oldList should be the list the
     * adapter is currently showing.
     */
    public void dispatchDiff(@Nullable List<T> oldList, @Nullable List<T> newList) {
        if (listUpdateCallback == null) {
            listUpdateCallback = new AdapterListUpdateCallback(this);
        }
        // The same reference, including both null, reports nothing and leaves dataList as it is.
        if (newList == oldList) {
            // nothing to do
            return;
        }
        // A null new list clears the adapter; with 4 old items, onRemoved(0, 4) is sent. oldList
        // cannot be null here because the equal-reference case has already returned.
        if (newList == null) {
            dataList = new ArrayList<>();
            listUpdateCallback.onRemoved(0, oldList.size());
        } else if (oldList == null) {
            dataList = newList;
            listUpdateCallback.onInserted(0, newList.size());
        } else {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldList.size();
                }

                @Override
                public int getNewListSize() {
                    return newList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    T oldData = oldList.get(oldItemPosition);
                    T newData = newList.get(newItemPosition);
                    // Null items match only other nulls, so the item callback never receives null.
                    if (oldData == null || newData == null) {
                        return (oldData == null && newData == null);
                    }
                    return diffCallback.areItemsTheSame(oldData, newData);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    T oldData = oldList.get(oldItemPosition);
                    T newData = newList.get(newItemPosition);
                    // DiffUtil compares contents only for pairs it found to be the same item, and
                    // a mixed null pair never is, so the AssertionError branch is not reached
                    // through it.
                    if (oldData != null && newData != null) {
                        return diffCallback.areContentsTheSame(oldData, newData);
                    } else if (oldData == null && newData == null) {
                        return true;
                    } else {
                        throw new AssertionError();
                    }
                }

                @Nullable
                @Override
                public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                    // Payloads are requested only for pairs matched as the same item with changed
                    // contents, which excludes mixed null pairs.
                    T oldData = oldList.get(oldItemPosition);
                    T newData = newList.get(newItemPosition);
                    if (oldData != null && newData != null) {
                        return diffCallback.getChangePayload(oldData, newData);
                    }
                    throw new AssertionError();
                }
            });
            // dataList is swapped before dispatching so that getItemCount, read by RecyclerView
            // while it handles the events, already returns the new size.
            dataList = newList;
            result.dispatchUpdatesTo(listUpdateCallback);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(this, getItem(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView binds through this payload overload; an empty payload list means a full
        // rebind.
        holder.bindWithPayloads(this, getItem(position), position, payloads);
    }
}
