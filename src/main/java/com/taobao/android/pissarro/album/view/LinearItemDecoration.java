/*
 * Spaces the items of a RecyclerView list. Every item gets the horizontal spacing on its right and
 * the vertical spacing above and below, and only the first item also gets it on its left.
 */
package com.taobao.android.pissarro.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around the items of a row: the horizontal spacing between them, the vertical above and
 * below.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    public LinearItemDecoration(int horizontalSpacing, int verticalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A left gap only at position 0 gives one full spacing at each end and between each pair
        // of items, not a doubled one.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? mHorizontalSpacing : 0;
        outRect.right = mHorizontalSpacing;
        outRect.top = mVerticalSpacing;
        outRect.bottom = mVerticalSpacing;
    }
}
