package com.global.seller.center.middleware.ui.view.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row's holder: the block that draws it and the row's item. */
public class WidgetVH extends RecyclerView.ViewHolder {
    public IBlock block;
    public Object item;

    public WidgetVH(View itemView) {
        super(itemView);
    }
}
