// Stand-in for the maker's UI kit's feature recycler view (com.taobao.uikit.feature.view.TRecyclerView):
// here a plain AndroidX RecyclerView; the kit's pluggable view features are not rebuilt.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TRecyclerView extends RecyclerView {

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
