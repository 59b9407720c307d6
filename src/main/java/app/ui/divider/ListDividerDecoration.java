/*
 * Draws solid-color horizontal dividers along the bottom edge of each visible row of a vertical
 * RecyclerView. Height, color, side insets and skipping the last row are configurable.
 * setDividerStyle must be called before the list draws, because it is the only place the divider
 * drawable is created.
 */
package app.ui.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends DividerItemDecoration {

    public int dividerHeight;
    public int dividerColor;
    public Drawable divider;
    public final Rect bounds = new Rect();
    public boolean hideLastDivider;
    public int leftPadding;
    public int rightPadding;

    public ListDividerDecoration(Context context) {
        super(context, DividerItemDecoration.VERTICAL);
    }

    public void setDividerStyle(int dividerHeight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        this.dividerColor = dividerColor;
        divider = new ColorDrawable(dividerColor);
    }

    public void setPadding(int leftPadding, int rightPadding) {
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    public void setHideLastDivider(boolean hideLastDivider) {
        this.hideLastDivider = hideLastDivider;
    }

    /**
     * Each divider is drawn inside the bottom of the child's decorated bounds, from bottom minus
     * dividerHeight to bottom. It is offset by translationY so it follows animating rows. For
     * example, with dividerHeight 2, width 1080, padding 32 and 32, and a bottom of 300, the
     * divider covers x 32 to 1048 and y 298 to 300.
     */
    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;

        left = leftPadding;
        right = parent.getWidth() - rightPadding;

        // Only children currently laid out are visited, so the skipped divider belongs to the last
        // visible row, which is not always the adapter's final item.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // the divider under the last child is left out when hideLastDivider is set
            if (i == childCount - 1 && hideLastDivider) {
                break;
            }
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Replaces the parent's drawing entirely without calling super, so only these dividers are
     * drawn.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawVertical(canvas, parent);
    }
}
