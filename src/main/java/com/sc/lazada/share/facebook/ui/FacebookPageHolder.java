package com.sc.lazada.share.facebook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row of the page chooser: the page's name and the mark of the chosen one. */
public class FacebookPageHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView checkView;

    public FacebookPageHolder(@NonNull View itemView) {
        super(itemView);
    }
}
