/*
 * Shows every row of a ListAdapter as direct children of a LinearLayout, creating each row through
 * getView with no convertView, so no row is reused. Setting an adapter registers an observer, so
 * any change or invalidation of the data rebuilds all children. Each rebuild first switches the
 * optional empty view on or off, then adds the rows. Enabled rows get a click listener that
 * forwards the row's position and item id to the registered item listener. That listener is read
 * at click time, so it can be set after the rows exist.
 */
package com.alibaba.felin.core.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class FelinLinearListView extends LinearLayout {

    public View emptyView;
    public ListAdapter adapter;
    public OnItemClickListener onItemClickListener;
    public boolean allItemsEnabled;
    /**
     * Both callbacks rebuild the whole child list, so each data change costs one getView call per
     * item.
     */
    public DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            rebuildChildViews();
        }

        @Override
        public void onInvalidated() {
            rebuildChildViews();
        }
    };

    /**
     * When false, rebuildChildViews appends rows after the existing children instead of replacing
     * them, so rows from earlier rebuilds stay in place.
     */
    public boolean allAdapterChild = true;

    public FelinLinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * set adapter for list
     *
     * @param adapter
     */
    public void setAdapter(ListAdapter adapter) {
        // Unregister from the old adapter first, so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
            // Cached once per setAdapter call; when true, the per-row isEnabled check is skipped.
            allItemsEnabled = this.adapter.areAllItemsEnabled();
        }

        rebuildChildViews();
    }


    public final void rebuildChildViews() {
        //clear listview if needed
        if(allAdapterChild) {
            removeAllViews();
        }

        // True for a null adapter or a zero count. For example, an adapter whose getCount is 0
        // shows the empty view and hides this layout, if an empty view is set.
        boolean adapterStateChanged = adapter == null || adapter.isEmpty();

        this.updateEmptyState(adapterStateChanged);

        if (adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);

            if (allItemsEnabled || adapter.isEnabled(i)) {
                child.setOnClickListener(new ChildClickListener(i));
            }

            if (child.getLayoutParams() != null) {
                // addViewInLayout with preventRequestLayout true skips requestLayout for this
                // child. A row without params goes through addView instead, which gives it default
                // params and requests layout.
                this.addViewInLayout(child, -1, child.getLayoutParams(), true);
            } else {
                this.addView(child);
            }

        }
    }

    /**
     * Without an empty view this does nothing, so the list stays visible even when it is empty.
     */
    public final void updateEmptyState(boolean adapterStateChanged) {
        if(adapterStateChanged) {
            if(emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                this.setVisibility(GONE);
            }
        } else {
            if(emptyView != null) {
                emptyView.setVisibility(View.GONE);
                //不要把listView隐藏掉
                this.setVisibility(VISIBLE);
            }
        }
    }


    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        ListAdapter adapter = getAdapter();
        // Applies the current empty state at once, because the empty view may be set after the
        // adapter.
        boolean adapterStateChanged = adapter == null || adapter.isEmpty();
        this.updateEmptyState(adapterStateChanged);
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setAllAdapterChild(boolean allAdapterChild) {
        this.allAdapterChild = allAdapterChild;
    }


    /**
     * Holds the position fixed at rebuild time; the listener and adapter are looked up on each
     * click.
     */
    public class ChildClickListener implements OnClickListener {

        public int position;

        public ChildClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null && adapter != null) {
                onItemClickListener.onItemClick(FelinLinearListView.this, v, position,
                        adapter.getItemId(position));
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(FelinLinearListView parent, View view, int position, long id);

    }


}
