package com.alibaba.aliexpress.seller.view.mvp.commonlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/**
 * Base class for the view of one item type in a common list, where T is the item data type.
 * Subclasses create their view in createView and fill it with the item data in bindView.
 */
public abstract class AbsCommonListItemView<T extends ICommonListItem> implements LifecycleObserver {


    /**
     * Set by CommonListItemAdapter from the createView result and handed to the ViewHolder as its
     * item view.
     */
    public View view;

    public abstract View createView(ItemContext context, ViewGroup parent);
    public abstract void bindView(ItemContext context, T itemData);


    /**
     * Set by the adapter before createView runs, so createView and later code can read it.
     */
    public ItemContext context;
    public CommonListItemAdapter.ItemViewHolder viewHolder;

    public static class ItemContext {
        public Lifecycle lifecycle;
        public Activity activity;
        public Fragment fragment;
        public String tag;
    }



    /**
     * Returns -1 until an ItemViewHolder has been built for this view.
     */
    public int getPosition() {
        if (viewHolder != null) {
            return viewHolder.getLayoutPosition();
        }
        return -1;
    }
}
