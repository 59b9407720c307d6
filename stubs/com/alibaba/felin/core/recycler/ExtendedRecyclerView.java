/*
 * Stand-in for the felin UI kit's ExtendedRecyclerView, whose package holds no file of this
 * project: a RecyclerView that stops its own scroll when a pager inside it is touched, so the
 * pager gets the gesture.
 */
package com.alibaba.felin.core.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ExtendedRecyclerView extends RecyclerView {

    public ExtendedRecyclerView(Context context) {
        super(context);
    }

    public ExtendedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onChildPagerTouchDown() {
        stopScroll();
    }
}
