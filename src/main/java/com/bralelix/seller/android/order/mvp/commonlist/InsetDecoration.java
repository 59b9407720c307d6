/*
 * RecyclerView item decoration that adds spacing around list items and paints it in one solid
 * color. Bit flags choose whether space goes before the first item, between items or after the
 * last; getItemOffsets reserves that space for each position along the chosen orientation, and
 * onDraw fills the gaps with a ColorDrawable.
 */
package com.bralelix.seller.android.order.mvp.commonlist;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InsetDecoration extends RecyclerView.ItemDecoration {
    // Bit flags choosing where insets go: before the first item, between items, after the last item.
    public static int FLAG_HEAD = 1;
    public static int FLAG_BETWEEN = 2;
    public static int FLAG_TAIL = 4;
    public static int FLAG_ALL = FLAG_HEAD | FLAG_BETWEEN | FLAG_TAIL;

    public Drawable divider;
    public int spacing;
    public int headSpacing;
    public ListOrientation orientation = ListOrientation.vertical;

    /**
     * The default is FLAG_BETWEEN alone, but the only constructor overwrites it.
     */
    public int flags = FLAG_BETWEEN;

    public final boolean hasHead() {
        return (flags & FLAG_HEAD) > 0;
    }

    public final boolean hasTail() {
        // The shift does not change the outcome, since any set bit is already positive; flags 7
        // gives (7 & 4) >> 2 = 1.
        return (flags & FLAG_TAIL) >> 2 > 0;
    }

    public final boolean hasBetween() {
        return (flags & FLAG_BETWEEN) >> 1 > 0;
    }

    public InsetDecoration(int spacing, int color, ListOrientation orientation, int flags) {
        this.spacing = spacing;
        // Head spacing starts equal to spacing, and nothing in this class sets it to anything
        // else.
        this.headSpacing = spacing;
        // The divider is non-null after construction, so onDraw reaches its super branch only if
        // divider is later set to null.
        this.divider = new ColorDrawable(color);
        this.orientation = orientation;
        this.flags = flags;
    }

    public enum ListOrientation {
        vertical,
        horizontal
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1), which matches neither end and takes
        // the middle branch.
        final int position = parent.getChildAdapterPosition(view);
        int headSpace = hasHead() ? this.headSpacing : 0;
        // The between gap is split in half on each side of a boundary, so two neighbors together
        // make one gap; spacing 10 gives 5 per side, and an odd 11 gives 5 + 5 = 10 by integer
        // division.
        int betweenSpace = hasBetween() ? this.spacing / 2 : 0;
        int footSpace = hasTail() ? this.spacing : 0;
        if (this.orientation == ListOrientation.vertical) {
            // A single item gets only head and tail space; otherwise position 0 gets head plus a
            // half gap, the last position a half gap plus tail, and every other row half gaps on
            // both sides. With FLAG_ALL and spacing 10 in a 3-item list, top/bottom are 10/5, 5/5
            // and 5/10.
            if (parent.getLayoutManager().getItemCount() == 1) {
                outRect.set(0, headSpace, 0, footSpace);
            } else if (position == 0) {
                outRect.set(0, headSpace, 0, betweenSpace);
            } else if (position == parent.getLayoutManager().getItemCount() - 1) {
                outRect.set(0, betweenSpace, 0, footSpace);
            } else {
                outRect.set(0, betweenSpace, 0, betweenSpace);
            }
        } else {
            // The same rules apply, with the insets on left and right instead of top and bottom.
            if (parent.getLayoutManager().getItemCount() == 1) {
                outRect.set(headSpace, 0, footSpace, 0);
            } else if (position == 0) {
                outRect.set(headSpace, 0, betweenSpace, 0);
            } else if (position == parent.getLayoutManager().getItemCount() - 1) {
                outRect.set(betweenSpace, 0, footSpace, 0);
            } else {
                outRect.set(betweenSpace, 0, betweenSpace, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical lists get one headSpacing band at the very top of the parent, then a spacing
        // band below each visible child except the last; horizontal lists get a band right of each
        // visible child except the last, with no head band.
        if (divider != null) {
            if (orientation == ListOrientation.vertical) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = 0;
                // The top band is drawn at y 0 whether or not FLAG_HEAD is set.
                int bottom = top + headSpacing;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
                int childCount = parent.getChildCount();
                // Each band starts at the child's bottom edge plus its margin and spans the full
                // spacing, which matches the two half gaps from getItemOffsets when spacing is
                // even.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + spacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    int left = child.getRight() + params.rightMargin;
                    int right = left + spacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }
}
