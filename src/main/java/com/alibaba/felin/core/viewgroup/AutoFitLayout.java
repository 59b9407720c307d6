/*
 * Places visible children in one horizontal row, where the single child flagged autoFit gets
 * whatever width the other children leave. onMeasure first measures the fixed children, adding up
 * their widths and tracking the tallest. It then measures the autoFit child with an AT_MOST width
 * equal to the space left. onLayout places children left to right by measured size and margins,
 * and walks them in reverse under RTL so the row mirrors. Both passes cast every child's params to
 * this class's LayoutParams, which checkLayoutParams and the generate methods guarantee.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * AutoFitLayout
 * 自适应宽度Layout, 用于根据childView的其它属性进行自适应childView的宽度
 * 只支持设置一个子ViewautoFit属性为true, 需搭配RTL使用
 *
 */
public class AutoFitLayout extends ViewGroup {
    public AutoFitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new AutoFitLayout.LayoutParams(AutoFitLayout.LayoutParams.WRAP_CONTENT, AutoFitLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoFitLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only the size and margins carry over from foreign params, so a converted child is top
        // aligned and never autoFit.
        LayoutParams lp = new AutoFitLayout.LayoutParams(p.width, p.height);
        if (p instanceof MarginLayoutParams) {
            MarginLayoutParams mp = (MarginLayoutParams) p;
            lp.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, mp.bottomMargin);
        }
        return lp;
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Requiring this class's LayoutParams keeps the casts in onMeasure and onLayout from
        // failing.
        return super.checkLayoutParams(p) && p instanceof AutoFitLayout.LayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        // Under RTL the children are visited from last to first, so with three children index 2 is
        // placed leftmost and index 0 rightmost.
        int startIndex = 0;
        int startIncrement = 1;
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            startIndex = childCount - 1;
            startIncrement = -1;
        }

        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        // Height available inside the padding; the vertical gravity offsets below are measured
        // against it.
        int containerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(startIndex + (startIncrement * i));

            if (child.getVisibility() != GONE) {
                final AutoFitLayout.LayoutParams
                        lp = (AutoFitLayout.LayoutParams) child.getLayoutParams();

                int tempChildLeft = childLeft + lp.leftMargin;
                int childTopOffset = 0;//top aligned unless center_vertical or bottom
                // Only vertical gravity is used; horizontal position always comes from the running
                // childLeft.
                int gravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (gravity == Gravity.CENTER_VERTICAL) {
                    // Subtraction binds tighter than >>, so this is (containerHeight -
                    // childHeight) / 2; e.g. container 100 and child 40 give offset 30.
                    childTopOffset = containerHeight - child.getMeasuredHeight() >> 1;//divide by 2
                } else if (gravity == Gravity.BOTTOM) {
                    childTopOffset = containerHeight - child.getMeasuredHeight();
                }
                // The top margin is added after the gravity offset, and the bottom margin is not
                // part of the offset.
                int tempChildTop = childTop + childTopOffset + lp.topMargin;
                child.layout(tempChildLeft, tempChildTop,
                        tempChildLeft + child.getMeasuredWidth(), tempChildTop + child.getMeasuredHeight());
                // Advance past this child's left margin, width and right margin; the next child's
                // left margin is added in its own pass.
                childLeft = tempChildLeft + (lp.rightMargin + child.getMeasuredWidth());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        // Measure the fixed children and find the single autoFit child
        View adapter = null;
        // Sum of the fixed children's widths plus their horizontal margins. Padding is left out
        // because measureChildWithMargins subtracts it on its own.
        int usedWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (AutoFitLayout.LayoutParams) child.getLayoutParams();
                if (lp.autoFit) {
                    // Only visible children count, so a second autoFit child that is GONE does not
                    // trigger this exception.
                    if (adapter != null) {
                        throw new IllegalStateException("AutoFitLayout Only Contain One Child which autoFit value True");
                    }
                    adapter = child;
                } else {
                    // Passing usedWidth means each fixed child sees only the width left after the
                    // earlier fixed children, whatever its position relative to the autoFit child.
                    measureChildWithMargins(child, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
                    usedWidth += lp.leftMargin + lp.rightMargin + child.getMeasuredWidth();

                    maxHeight = Math.max(maxHeight, lp.topMargin + lp.bottomMargin + child.getMeasuredHeight());
                }
            }
        }

        int maxWidth;
        if (adapter != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            LayoutParams lp = (AutoFitLayout.LayoutParams) adapter.getLayoutParams();

            // With no width limit the autoFit child is measured against the parent's own spec and
            // takes its natural width.
            if (mode == MeasureSpec.UNSPECIFIED) {// Width not defined
                measureChild(adapter, widthMeasureSpec, heightMeasureSpec);
            } else {// Width defined
                // Remaining width, clamped to 0: a 300 spec, 120 used and 10+10 margins give
                // AT_MOST 160. measureChild then also subtracts this layout's horizontal padding.
                int adapterWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - usedWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.AT_MOST);
                measureChild(adapter, adapterWidthMeasureSpec, heightMeasureSpec);
            }
            maxHeight = Math.max(maxHeight, lp.topMargin + lp.bottomMargin + adapter.getMeasuredHeight());
            // The row width is the fixed children, the autoFit child with its margins, and the
            // padding, but never less than the suggested minimum.
            maxWidth = Math.max(usedWidth + lp.leftMargin + lp.rightMargin
                            + adapter.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
                    getSuggestedMinimumWidth());
        } else if (childCount == 0) {
            // If children exist but are all GONE, the else branch runs instead, with usedWidth 0.
            maxWidth = getSuggestedMinimumWidth();
        } else {
            maxWidth = usedWidth + getPaddingLeft() + getPaddingRight();
        }

        // resolveSize fits the wanted size to the parent's spec: it is capped under AT_MOST and
        // replaced under EXACTLY.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(
                        maxHeight + getPaddingTop() + getPaddingBottom(),
                        heightMeasureSpec));
    }

    /**
     * Per-child settings: gravity takes effect only through its vertical bits in onLayout, and
     * autoFit marks the one child that fills the remaining width.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity;

        @ViewDebug.ExportedProperty(category = "layout")
        public boolean autoFit;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            int[] attrList = new int[]{android.R.attr.layout_gravity, R.attr.autoFit};

            TypedArray a = c.obtainStyledAttributes(attrs, attrList);

            // The indexes follow attrList order: 0 is layout_gravity, defaulting to CENTER, so the
            // child is vertically centred; 1 is autoFit.
            gravity = a.getInt(0, Gravity.CENTER);
            autoFit = a.getBoolean(1, false);

            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

}
