/*
 * Adds horizontal spacing around RecyclerView items: the first item gets spacing on its left and
 * right, every later item only on its right. This makes each gap between neighbours one spacing
 * wide, with one spacing at both ends of the row.
 */
package com.global.seller.center.business.message.component.quickreply;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class QuickReplyItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public QuickReplyItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Layout position 0 is the first item, so only it receives the leading left offset.
        int position = parent.getChildLayoutPosition(view);
        if (position == 0) {
            outRect.left = spacing;
        } else {
            outRect.left = 0;
        }
        outRect.right = spacing;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
