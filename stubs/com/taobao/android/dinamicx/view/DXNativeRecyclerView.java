// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): the list view inside a rendered card.
package com.taobao.android.dinamicx.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class DXNativeRecyclerView extends RecyclerView {
    public DXNativeRecyclerView(Context context) {
        super(context);
    }
}
