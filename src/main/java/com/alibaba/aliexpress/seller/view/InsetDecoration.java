/*
 * Adds spacing between RecyclerView items along one axis and, when built with a color, paints a
 * solid strip after each laid-out child. getItemOffsets chooses a start, middle or end inset for
 * each item from its adapter position and the layout manager's item count. onDraw paints strips of
 * full padding thickness below each visible child (vertical) or to its right (horizontal), except
 * the last one. The type bit flags decide which of the three insets are non-zero, and orientation
 * decides whether insets go on top/bottom or on left/right.
 */
package com.alibaba.aliexpress.seller.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线装饰器
 */
public class InsetDecoration extends RecyclerView.ItemDecoration {
    public enum ListOrientation { vertical, horizontal };

    private ListOrientation orientation = ListOrientation.vertical;
    /**
     * Full inset size; a middle gap gives each of the two neighbours half of it, while onDraw uses
     * the whole value as the strip thickness.
     */
    private int padding;
    /**
     * Stays null when the spacing-only constructor is used, and onDraw then defers to the base
     * class instead of painting.
     */
    private Drawable drawable;

    /**
     * Bit values combined with | into the type argument; FLAG_ALL is 0x07.
     */
    public static int FLAG_NONE = 0;
    public static int FLAG_START = 0x01;
    public static int FLAG_MIDDLE = 0x02;
    public static int FLAG_END = 0x04;
    public static int FLAG_ALL = FLAG_START | FLAG_MIDDLE | FLAG_END;
    /**
     * Default only; both constructors overwrite it with their type argument.
     */
    private int typeFlags = FLAG_MIDDLE;

    /**
     * 构造分割线装饰器
     * @param padding 间距大小．一般为直线条分割，所以表示线条粗细．横向时为左右间距，纵向时为上下间距
     * @param orientation 分割线方向，横向／纵向
     * @param type 分割线位置，其值可为 FLAG_MIDDLE|FLAG_START|FLAG_END或FLAG_ALL，表示中间／首／尾／全部
     */
    public InsetDecoration(int padding, int color, ListOrientation orientation, int type) {
        this.padding = padding;
        this.drawable = new ColorDrawable(color);
        this.orientation = orientation;
        this.typeFlags = type;
    }

    /**
     * 构造只留间距、不绘制分割线的装饰器
     * @param padding 间距大小．横向时为左右间距，纵向时为上下间距
     * @param orientation 分割线方向，横向／纵向
     * @param type 分割线位置，其值可为 FLAG_MIDDLE|FLAG_START|FLAG_END或FLAG_ALL，表示中间／首／尾／全部
     */
    public InsetDecoration(int padding, ListOrientation orientation, int type) {
        this.padding = padding;
        this.orientation = orientation;
        this.typeFlags = type;
    }

    private boolean hasStartInset() {
        return (this.typeFlags & FLAG_START) > 0;
    }
    /**
     * Shifting the masked bit down to 1 leaves the test the same as a plain non-zero check, so any
     * type containing 0x04 enables the end inset.
     */
    private boolean hasEndInset() {
        return ((this.typeFlags & FLAG_END) >> 2) > 0;
    }
    private boolean hasMiddleInset() {
        return ((this.typeFlags & FLAG_MIDDLE) >> 1) > 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position yields -1, which is neither 0 nor the last index, so it
        // takes the middle branch.
        int position = parent.getChildAdapterPosition(view);
        // Each item takes half of a middle gap so two neighbours add up to the full padding:
        // padding 10 gives 5 + 5 = 10, but padding 7 gives 3 + 3 = 6 because of integer division.
        int startPadding = hasStartInset() ? padding : 0, endPadding = hasEndInset() ? padding : 0, middlePadding = hasMiddleInset() ? padding / 2 : 0;
        if (orientation == ListOrientation.vertical) {
            // A lone item is both first and last, so it gets only the start and end insets.
            if (parent.getLayoutManager().getItemCount() == 1) {
                outRect.set(0, startPadding, 0, endPadding);
            } else if (position == 0) {
                outRect.set(0, startPadding, 0, middlePadding);
            } else {
                // With 4 items, position 3 gets a middle inset on top and the end inset at the
                // bottom, and positions 1 and 2 get middle insets on both sides.
                if (position == parent.getLayoutManager().getItemCount() - 1) {
                    outRect.set(0, middlePadding, 0, endPadding);
                } else {
                    outRect.set(0, middlePadding, 0, middlePadding);
                }
            }
        } else {
            // Same case split as the vertical branch, with the insets moved to left and right.
            if (parent.getLayoutManager().getItemCount() == 1) {
                outRect.set(startPadding, 0, endPadding, 0);
            } else if (position == 0) {
                outRect.set(startPadding, 0, middlePadding, 0);
            } else {
                if (position == parent.getLayoutManager().getItemCount() - 1) {
                    outRect.set(middlePadding, 0, endPadding, 0);
                } else {
                    outRect.set(middlePadding, 0, middlePadding, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (drawable != null) {
            if (orientation == ListOrientation.vertical) {
                // The strip spans the parent's width inside its horizontal padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                // Stopping at childCount - 1 leaves the last visible child without a strip; the
                // loop walks attached views, not adapter positions, and ignores the flags.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The strip starts after the child's bottom margin: a child bottom of 200 with
                    // margin 0 and padding 10 gives a strip from 200 to 210.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + padding;
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(c);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Horizontal counterpart: the strip starts after the right margin and spans
                    // the parent's height inside its vertical padding.
                    final int left = child.getRight() + params.rightMargin;
                    final int right = left + padding;
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(c);
                }
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }
}
