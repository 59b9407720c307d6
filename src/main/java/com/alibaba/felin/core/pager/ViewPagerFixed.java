/*
 * A ViewPager base that swallows exceptions thrown by its touch and resize handling, reporting
 * such events as not consumed. On each touch down it also notifies the nearest
 * ExtendedRecyclerView ancestor.
 */
package com.alibaba.felin.core.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.felin.core.recycler.ExtendedRecyclerView;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();

            // Walks up the hierarchy, stopping at the first ExtendedRecyclerView or when the
            // parent is no longer a View, as at the root.
            while (parent instanceof View) {
                if (parent instanceof ExtendedRecyclerView) {
                    ((ExtendedRecyclerView)parent).onChildPagerTouchDown();
                    break;
                }
                parent = parent.getParent();
            }
        }
        try {
            // A thrown exception falls through to return false, so the gesture is treated as not
            // intercepted.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Ignore
        } catch (IndexOutOfBoundsException e) {
            // Ignore
        }
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            // Any exception from the base resize handling is discarded.
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Exceptions end with the event reported as not consumed.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            // Ignore
        }
        return false;
    }
}
