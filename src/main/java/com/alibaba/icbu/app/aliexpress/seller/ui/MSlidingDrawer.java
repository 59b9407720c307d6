/*
 * Extends the platform sliding drawer so its handle can be dragged up and down along the side and
 * keeps that vertical spot across layouts. The handle's top offset lives in a static field shared
 * by every instance. It is seeded once from a styled attribute given in dp, then updated by touch
 * moves and clamped each time layoutHandle places the handle. onLayout records the measured sizes
 * that this clamping and placement need.
 */
package com.alibaba.icbu.app.aliexpress.seller.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

import com.alibaba.icbu.app.aliexpress.seller.SlidingDrawerStyleable;

public class MSlidingDrawer extends SlidingDrawer {

    /**
     * Static and -1 until first read, so only the first drawer built reads the attribute and all
     * drawers share one offset.
     */
    private static int handleOffset = -1;

    private int        lastTouchY   = -1;

    private int        handleWidth;
    private int        handleHeight;

    private int        drawerWidth;
    private int        drawerHeight;

    public MSlidingDrawer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readStyleAttributes(context, attributeSet);
    }

    public MSlidingDrawer(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet);
        readStyleAttributes(context, attributeSet);
    }

    /**
     * Rounds half away from zero, e.g. 75 dp at density 2.0 gives 150.5, which is cast to 150.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density
                + ((dp >= 0) ? 0.5f : -0.5f));
    }

    private void layoutHandle() {
        // 0 - drawerHeight - handleHeight
        if (handleOffset < 0) {
            handleOffset = 0;
        } else if (handleOffset + handleHeight > drawerHeight) {
            handleOffset = drawerHeight - handleHeight;
        }

        View handleView = getHandle();
        int left = 0;
        // The horizontal position depends on the open state: near the left edge when opened, at
        // the drawer's right edge when closed.
        if (isOpened()) {
            left = getPaddingTop();
        } else {
            left = drawerWidth - handleWidth + getPaddingBottom();
        }

        int top = handleOffset;
        int right = left + handleWidth;
        int bottom = top + handleHeight;

        handleView.layout(left, top, right, bottom);
    }

    private void readStyleAttributes(Context context, AttributeSet attributeSet) {
        if (handleOffset == -1) {
            TypedArray a = context.obtainStyledAttributes(attributeSet,
                    SlidingDrawerStyleable.MSlidingDrawer, 0, 0);
            handleOffset = a.getInt(0, 75);
            handleOffset = dpToPx(handleOffset);
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        View handle = getHandle();
        handleWidth = handle.getMeasuredWidth();
        handleHeight = handle.getMeasuredHeight();

        drawerWidth = r - l;
        drawerHeight = b - t;

        layoutHandle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            if (lastTouchY != -1) {
                // Moves the handle by the raw Y change since the last event, starting from its
                // current top, before the drawer itself sees the move.
                int delta = (int) event.getRawY() - lastTouchY;
                if (delta != 0) {
                    handleOffset = getHandle().getTop() + delta;
                    layoutHandle();
                }
            }
            lastTouchY = (int) event.getRawY();

        } else if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) event.getRawY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastTouchY = -1;
        }

        return super.onTouchEvent(event);
    }

}
