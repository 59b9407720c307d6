/*
 * Spaces the cells of a RecyclerView grid. Each cell takes a share of the horizontal gap on each
 * side so that neighbouring shares add up to one full gap, and the outer edges get none. Every row
 * after the first gets the vertical gap on top.
 */
package com.taobao.android.pissarro.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of a grid (across and down), none on its outer edges.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final int mVerticalSpacing;

    public GridItemDecoration(int spacing) {
        this(spacing, spacing);
    }

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing) {
        mSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast means this decoration works only under a GridLayoutManager.
        int span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % span;
        // With span 3 and spacing 12, the left/right pairs are 0/8, 4/4 and 8/0: each pair of
        // neighbours sums to 12, and every cell loses 8.
        outRect.left = column * mSpacing / span;
        outRect.right = mSpacing - (column + 1) * mSpacing / span;
        // The first row is taken to be positions below span, which holds while each item fills one
        // column.
        outRect.top = position >= span ? mVerticalSpacing : 0;
    }
}
