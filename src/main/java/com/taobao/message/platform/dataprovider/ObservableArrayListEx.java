/*
 * Extends ArrayList so that every overridden change first updates the list and then tells each
 * registered OnListChangedCallback the position and count that changed. remove(Object) goes
 * through remove(int), so each change gives one event. removeRange is public here to meet
 * ObservableTransmitList, so a whole range leaves with one removal event.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An array list that tells its callbacks of each change: items inserted, changed or removed, by
 * position and count.
 */
public class ObservableArrayListEx<T> extends ArrayList<T> implements ObservableList<T>, ObservableTransmitList {

    /**
     * A copy-on-write list lets notify loops iterate a snapshot, so a callback may add or remove
     * callbacks while being told without breaking the loop.
     */
    private final List<OnListChangedCallback<? extends ObservableList<T>>> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        // After super.add the new item sits at size() - 1. For example, adding to a 3-item list
        // reports an insert at 3, count 1.
        notifyInserted(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        notifyInserted(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        // The start is taken before adding. For example, size 3 plus 2 items reports an insert at
        // 3, count 2; an empty collection returns false and sends no event.
        int start = size();
        boolean added = super.addAll(items);
        if (added) {
            notifyInserted(start, size() - start);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        boolean added = super.addAll(index, items);
        if (added) {
            // The count is the collection's size, measured after the add, starting at the given
            // index.
            notifyInserted(index, items.size());
        }
        return added;
    }

    @Override
    public void clear() {
        // The count is read before clearing, because after super.clear() it would be 0. An empty
        // list sends no event.
        int count = size();
        super.clear();
        if (count != 0) {
            notifyRemoved(0, count);
        }
    }

    @Override
    public T remove(int index) {
        T item = super.remove(index);
        // ArrayList throws on a bad index before this line, so no event goes out for a failed
        // remove.
        notifyRemoved(index, 1);
        return item;
    }

    @Override
    public boolean remove(Object item) {
        // An item not in the list returns false with no event. Otherwise the first equal item goes
        // through remove(int), which sends the one removal event.
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        // A replace is reported as a change at the index, not as a removal plus an insert.
        notifyChanged(index, 1);
        return old;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        // An empty range (to <= from) sends nothing. For example, removing 2 to 5 reports a
        // removal at 2, count 3.
        if (toIndex > fromIndex) {
            notifyRemoved(fromIndex, toIndex - fromIndex);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyInserted(int start, int count) {
        // Raw types let the loop pass this list to callbacks registered with different wildcard
        // types.
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeInserted(this, start, count);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyRemoved(int start, int count) {
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeRemoved(this, start, count);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyChanged(int start, int count) {
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeChanged(this, start, count);
        }
    }
}
