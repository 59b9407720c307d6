/*
 * Turns three inset flags into per-item offsets and, when built with a color, paints the gaps.
 * getItemOffsets puts edgeInset before the first item and spacing after the last, and splits
 * spacing in half on each side of inner boundaries, so neighbouring items end up about spacing
 * apart. onDraw paints strips over those gaps for the children currently attached. setTopGap
 * changes only edgeInset, which sets both the leading gap and the height of the top strip.
 */
package com.alibaba.aliexpress.seller.view.mvp.commonlist;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that adds spacing around list items and, when a color is given,
 * fills the gaps with it. The inset type flags (FIRST, MIDDLE, LAST) choose which
 * gaps get spacing.
 */

public class InsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * The flags are separate bits, so they combine with |. ALL is 1 | 2 | 4 = 7.
     */
    public static int NONE = 0;
    public static int FIRST = 1;
    public static int MIDDLE = 1 << 1 ;
    public static int LAST = 1 << 2;
    public static int ALL = FIRST | MIDDLE| LAST;

    private ListOrientation orientation;

    private Drawable divider;
    private int spacing;
    private int edgeInset;
    private int insetType;

    /**
     * 分隔线排布方向
     */
    public enum ListOrientation {
        vertical,
        horizontal
    }


    public InsetDecoration(int spacing, ListOrientation orientation, int insetType) {
        this.orientation = ListOrientation.vertical;
        this.insetType = MIDDLE;
        this.spacing = spacing;
        // edgeInset starts out equal to spacing and changes only through setTopGap.
        this.edgeInset = spacing;
        this.orientation = orientation;
        this.insetType = insetType;
    }

    public InsetDecoration(int spacing, int colorId, ListOrientation orientation, int insetType) {
        this.orientation = ListOrientation.vertical;
        this.insetType = MIDDLE;
        this.spacing = spacing;
        this.edgeInset = spacing;
        // colorId is passed to ColorDrawable as a color value. With the three-argument
        // constructor, divider stays null and onDraw paints no strips.
        this.divider = new ColorDrawable(colorId);
        this.orientation = orientation;
        this.insetType = insetType;
    }

    private boolean hasStartInset(){
        return (insetType & FIRST)> 0;
    }
    private boolean hasEndInset(){
        // Shifting before the > 0 test still just checks the bit. For ALL, 7 & 4 = 4 and 4 >> 2 =
        // 1, which is true. For MIDDLE alone, 2 & 4 = 0, which is false.
        return ((insetType & LAST) >> 2) > 0;
    }
    private boolean hasMiddleInset(){
        return ((insetType & MIDDLE) >> 1) > 0;
    }

    /**
     * 设置顶部距离
     * @param edgeInset
     */
    public InsetDecoration setTopGap(int edgeInset){
        this.edgeInset = edgeInset;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int startInset = hasStartInset() ? edgeInset : 0;
        // This uses integer division. With spacing 21, each side gets 10, so the gap between two
        // items is 20.
        int middleInset = hasMiddleInset() ? (spacing / 2) : 0;
        int endInset = hasEndInset() ? spacing : 0;

        // Example with spacing 20, edgeInset 20, ALL and 3 items: the top/bottom offsets are
        // 20/10, 10/10 and 10/20, so each inner gap is 20.
        if (orientation == ListOrientation.vertical) {
            // The single-item case is checked first, so a lone item gets both edge insets rather
            // than the first-item offsets.
            if (parent.getLayoutManager().getItemCount() == 1){
                outRect.set(0, startInset, 0, endInset);
            } else if (position == 0) {
                outRect.set(0, startInset, 0, middleInset);
            } else if (position == parent.getLayoutManager().getItemCount() - 1) {
                outRect.set(0, middleInset, 0, endInset);
            } else {
                outRect.set(0, middleInset, 0, middleInset);
            }
        } else {
            // The horizontal branch uses the same rules, with left and right in place of top and
            // bottom.
            if (parent.getLayoutManager().getItemCount() == 1){
                outRect.set(startInset, 0, endInset,0);
            } else if (position == 0) {
                outRect.set(startInset, 0, middleInset,0);
            } else if (position == parent.getLayoutManager().getItemCount() - 1) {
                outRect.set(middleInset, 0, endInset,0);
            } else {
                outRect.set(middleInset, 0, middleInset,0);
            }
        }
    }

    /**
     * 如果设置了分隔线颜色就画分割线
     * @param canvas
     * @param parent
     * @param state
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        if (divider != null){

            int left;
            int right;
            int top;
            int bottom;

            if (orientation == ListOrientation.vertical) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The top strip spans y 0 to edgeInset of the RecyclerView itself, not the first
                // child, so it stays fixed at the top while the list scrolls.
                top = edgeInset;
                divider.setBounds(left,0,right, top);
                divider.draw(canvas);

                final int childCount = parent.getChildCount();
                // The loop stops before the last attached child, so no strip follows it. Children
                // are only the views currently attached, not every item.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    top = child.getBottom() + params.bottomMargin;
                    // The strip is a full spacing tall, which matches two middle half-insets when
                    // spacing is even.
                    bottom = top + spacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            } else {
                // In horizontal mode there is no leading strip; only the gaps after each child
                // except the last are painted.
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params =
                            (RecyclerView.LayoutParams) child.getLayoutParams();
                    left = child.getRight() + params.rightMargin;
                    right = left + spacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        } else {
            super.onDraw(canvas, parent, state);
        }
    }
}
