/*
 * Item decoration for linear or grid RecyclerViews that sets spacing around each item and paints a
 * bottom strip and a right strip beside each visible child in one color. getItemOffsets picks
 * spacing from the item's adapter position, the span count (1 unless the manager is a grid) and
 * the orientation. onDraw makes both strips as thick as the left spacing. The layout manager is
 * cast to LinearLayoutManager, so any other manager throws.
 */
package com.global.seller.center.middleware.ui.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int topSpacing;
    private int rightSpacing;
    private int bottomSpacing;
    private Paint paint;
    private int dividerSize;

    // 副轴左右间距,主轴上下间距
    public DDecoration(int l, int t, int r, int b, int color) {
        // All four spacings are pixel values; the paint fills anti-aliased shapes in the given
        // color.
        bottomSpacing = b;
        leftSpacing = l;
        topSpacing = t;
        rightSpacing = r;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        dividerSize = leftSpacing;
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int count = manager.getItemCount();
        int spanCount = 1;
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        }
        // Items in the last incomplete row or column, 0 when it is full; 10 items over 3 spans
        // give 1.
        int yushu = count % spanCount;
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int orientation = manager.getOrientation();
        if (orientation == OrientationHelper.VERTICAL) {
            // Vertical: the last row, full or not, gets bottom spacing. Example: with 9 items and
            // 3 spans, positions 6 to 8 exceed 9 - 3 - 1 = 5; with 10 items, position 9 does.
            if (childAdapterPosition > count - (yushu == 0 ? spanCount : yushu) - 1) {
                outRect.bottom = bottomSpacing;
            }

            if ((childAdapterPosition + 1) % spanCount == 0) {

            } else {

            }
            // In vertical mode every item gets top and left spacing, and right spacing is never
            // set.
            outRect.top = topSpacing;
            outRect.left = leftSpacing;
        } else {
            // Both branches use the same test, so the last spanCount positions get right spacing;
            // 10 items over 3 spans give positions 7, 8 and 9.
            if (yushu == 0) {
                if (childAdapterPosition > count - spanCount - 1) {
                    outRect.right = rightSpacing;
                }
            } else if (childAdapterPosition > count - spanCount - 1) {
                outRect.right = rightSpacing;
            }
            // Every spanCount-th item counted from 1 gets bottom spacing; with 3 spans that is
            // positions 2, 5 and 8, and with one span every item.
            if ((childAdapterPosition + 1) % spanCount == 0) {
                outRect.bottom = bottomSpacing;
            } else {
            }
            outRect.top = topSpacing;
            outRect.left = leftSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Only INVISIBLE children are skipped here.
            if (child.getVisibility() == View.INVISIBLE) {
                continue;
            }
            // Children of this view type get no strips.
            if (child instanceof CommonNoDividtemView) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //下线条
            int left, top, right, bottom;
            left = child.getLeft();
            right = child.getRight();
            // The bottom strip spans the child's width, starts just below its bottom margin and is
            // dividerSize thick.
            top = child.getBottom() + params.bottomMargin;
            bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
            //右线条
            left = child.getTop();
            right = child.getBottom() + dividerSize;
            bottom = child.getRight() + params.rightMargin;
            top = bottom + dividerSize;
            c.drawRect(bottom, left, top, right, paint);
        }
    }
}
