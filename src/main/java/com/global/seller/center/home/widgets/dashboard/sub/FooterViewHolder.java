package com.global.seller.center.home.widgets.dashboard.sub;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The gap that ends each group of metrics. */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
