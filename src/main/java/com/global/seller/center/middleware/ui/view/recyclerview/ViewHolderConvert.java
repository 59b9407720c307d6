package com.global.seller.center.middleware.ui.view.recyclerview;

/** Fills an item's views from its data. */
public interface ViewHolderConvert<T> {
    void convertView(RecyclerViewHolder holder, T item);
}
