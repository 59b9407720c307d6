/*
 * Adds a fixed gap to the right of every grid item and none on the other sides; with spacing 12,
 * each cell is padded by 12 pixels on its right only.
 */
package app.sellermessage;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = spacing;
        outRect.left = 0;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
