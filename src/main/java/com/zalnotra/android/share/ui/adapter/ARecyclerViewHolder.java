package com.zalnotra.android.share.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that ARecyclerViewAdapter binds with the item of its position.
 */
public abstract class ARecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public ARecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void bindViewHolder(T data, int position) {
        bindViewHolder(data);
    }

    public abstract void bindViewHolder(T data);
}
