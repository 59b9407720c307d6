/*
 * Shows a standalone scroll indicator view whose thumb and track are drawn by a FastScroller built
 * from styled attributes. The constructor reads the orientation, the thumb and track drawables,
 * and the bar width, height and gap, and substitutes an empty GradientDrawable for any drawable
 * that is not set. onMeasure asks for at least the larger of the drawer's thumb and track sizes on
 * each axis. onDraw hands the canvas to the drawer, and setupRecyclerView connects the drawer to a
 * list or disconnects it.
 */
package com.alibaba.aliexpress.uikit.widget.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.TintTypedArray;
import androidx.recyclerview.widget.RecyclerView;

import fastscroll.FastScroller;

import app.resources.AttrIds;
import resources.StyleableIds;

public class ScrollerIndicatorView extends View {


    /**
     * Read once from styled attributes; the default 0 equals RecyclerView.HORIZONTAL, so a view
     * with no orientation attribute measures along the horizontal branch.
     */
    public final int orientation;

    public final FastScroller drawer;

    public ScrollerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, AttrIds.scrollerIndicatorViewStyle);
    }

    public ScrollerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @SuppressLint("RestrictedApi")
    public ScrollerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TintTypedArray  a = TintTypedArray.obtainStyledAttributes(context, attrs,
                StyleableIds.ScrollerIndicatorView, defStyleAttr, defStyleRes);
        orientation = a.getInt(StyleableIds.ScrollerIndicatorView_orientation, 0);
        Drawable drawable = a.getDrawable(StyleableIds.ScrollerIndicatorView_thumbDrawable);
        Drawable drawable1 = a.getDrawable(StyleableIds.ScrollerIndicatorView_trackDrawable);
        int w1 = a.getDimensionPixelSize(StyleableIds.ScrollerIndicatorView_barWidth, 0);
        int h1 = a.getDimensionPixelSize(StyleableIds.ScrollerIndicatorView_barHeight, 0);
        int gap = a.getDimensionPixelSize(StyleableIds.ScrollerIndicatorView_barGap, 0);
        a.recycle();

        Drawable dr1 = drawable != null ? drawable : new GradientDrawable();
        Drawable dr2 = drawable1 != null ? drawable1 : new GradientDrawable();
        // Both orientation flags come from the same value, so at most one of them is true; an
        // orientation other than VERTICAL or HORIZONTAL makes both false.
        drawer = new FastScroller(dr1,dr2,orientation == RecyclerView.VERTICAL,orientation == RecyclerView.HORIZONTAL, true, w1, h1, gap, 0, true);
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.onDrawOver(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth, minimumHeight;
        if (orientation == RecyclerView.VERTICAL) {
            // Example: a vertical view with thumbWidth 4 and trackWidth 6 asks for width 6, and
            // its height follows the longer of the vertical thumb and track lengths.
            minimumWidth = Math.max(drawer.thumbWidth,drawer.trackWidth);
            minimumHeight = Math.max(drawer.verticalThumbLength,drawer.verticalTrackLength);
        } else {
            minimumWidth = Math.max(drawer.horizontalThumbLength,drawer.horizontalTrackLength);
            minimumHeight = Math.max(drawer.thumbHeight,drawer.trackHeight);
        }
        minimumWidth = Math.max(minimumWidth, getSuggestedMinimumWidth());
        minimumHeight = Math.max(minimumHeight, getSuggestedMinimumHeight());

        // resolveSizeAndState lets an exact or at-most spec from the parent override these
        // minimums.
        setMeasuredDimension(resolveSizeAndState(minimumWidth, widthMeasureSpec, 0),
                resolveSizeAndState(minimumHeight, heightMeasureSpec, 0));

    }

    /**
     * Passing null detaches the drawer, so callers use this same method both to bind and to
     * unbind.
     */
    public void setupRecyclerView(@Nullable RecyclerView recyclerView) {
        if(recyclerView != null){
            drawer.attachTo(recyclerView, this);
        }else{
            drawer.detach();
        }
    }
}
