/*
 * Adds spacing around grid cells. Every cell gets the top and left space, and cells in the last
 * row or last column also get the bottom or right space. The roles of row and column swap when the
 * grid scrolls horizontally.
 */
package com.global.seller.center.home.widgets.store_management;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PluginItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpace;

    private int topSpace;

    private int rightSpace;

    private int bottomSpace;

    public PluginItemDecoration(int leftSpace, int topSpace, int rightSpace, int bottomSpace){
        this.bottomSpace = bottomSpace;
        this.leftSpace = leftSpace;
        this.topSpace = topSpace;
        this.rightSpace = rightSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent's layout manager must be a GridLayoutManager, such as
        // PluginGridLayoutManager, or this cast fails.
        GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
        int count = layoutManager.getItemCount();
        int span = layoutManager.getSpanCount();
        int remainder = count % span;
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // The last row holds the last remainder positions, or the last span ones when the count
            // fills whole rows. For example, with count 10 and span 4, positions 8–9 get bottom space.
            if (childAdapterPosition > count - (remainder == 0 ? span : remainder) - 1) {
                //最后一行
                outRect.bottom = bottomSpace;
            }
            // A cell ends a row when its 1-based position is a multiple of span; with span 4 those
            // are positions 3, 7 and 11.
            if ((childAdapterPosition + 1) % span == 0) {
                //最后一列
                outRect.right = rightSpace;
            }
            //添加上间隔
            outRect.top = topSpace;
            outRect.left = leftSpace;
        } else {
            // In either branch the test is position > count − span − 1, so the last span positions
            // get right space whatever the remainder. With count 10 and span 4, those are
            // positions 6–9.
            if (remainder == 0 && childAdapterPosition > count - span - 1) {
                //最后一列
                outRect.right = rightSpace;
            } else if (remainder != 0 && childAdapterPosition > count - span - 1) {
                //最后一列
                outRect.right = rightSpace;
            }
            if ((childAdapterPosition + 1) % span == 0) {
                //最后一行
                outRect.bottom = bottomSpace;
            }
            //添加上间隔
            outRect.top = topSpace;
            outRect.left = leftSpace;
        }
    }
}
