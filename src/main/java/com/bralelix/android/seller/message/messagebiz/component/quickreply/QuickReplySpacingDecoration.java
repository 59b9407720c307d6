/*
 * Sets per-item pixel offsets so that neighbouring items are separated by spacing. Every item gets
 * spacing on its right, only the first item also gets it on its left, and top and bottom stay at
 * 0.
 */
package com.bralelix.android.seller.message.messagebiz.component.quickreply;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class QuickReplySpacingDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    public int spacing;

    public QuickReplySpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-621328141")) {
            surgeon.surgeon$dispatch("-621328141", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // Example with spacing 8 and three items: left/right offsets are 8/8, 0/8 and 0/8, giving
        // 8 at both ends and 8 between each pair.
        if(parent.getChildLayoutPosition(view) == 0) {
            outRect.left = spacing;
        } else {
            outRect.left = 0;
        }
        outRect.right = spacing;
        outRect.bottom = 0;
        outRect.top = 0;
    }

}
