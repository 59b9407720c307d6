package com.global.seller.center.middleware.ui.view.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Draws one kind of list row: makes its view and binds the holder's item to it. */
public interface IBlock {
    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    void onBindViewHolder(WidgetVH holder, int position);

    void setIsLast(boolean isLast);
}
