/*
 * Spaces a horizontal list evenly: the first item gets spacing on both sides and every other item
 * only on its right. With spacing 10 and three items, that gives 10 A 10 B 10 C 10.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class QuickReplyItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel amount; QuickReplyPanel passes a dimension offset.
     */
    private int spacing;

    public QuickReplyItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //设置左边距
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = spacing;
        } else {
            outRect.left = 0;
        }
        //所有的都设置右边距
        outRect.right = spacing;
        // Items get no vertical offset.
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
