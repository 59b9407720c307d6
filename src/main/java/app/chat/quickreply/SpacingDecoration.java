/*
 * Horizontal spacing for RecyclerView items. Every item gets spacing on its right, and only layout
 * position 0 also gets it on its left. With spacing 8 and three items, there is 8 at each end and
 * 8 between neighbours.
 */
package app.chat.quickreply;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingDecoration(int spacing){
        this.spacing=spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view)==0){
            outRect.left=spacing;
        }else{
            outRect.left=0;
        }
        outRect.right=spacing;
        outRect.bottom=0;
        outRect.top=0;
    }
}
