/*
 * A ViewPager meant to sit inside another scrolling parent: it reports taps and decides, gesture
 * by gesture, whether the parent may take over. On touch down it blocks parent interception. Once
 * movement passes the squared paging slop, it gives the parent interception back if the drag is
 * more vertical than horizontal, and keeps blocking otherwise. A release without such movement
 * goes to the single-touch listener and is consumed instead of reaching the pager.
 */
package com.alibaba.felin.core.pager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import ui.widget.support.core.log.TraceLogger;

public class FelinChildViewPager extends ViewPagerFixed {

    /**
     * Implement this interface to capture ChildViewPager's click event
     */
    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    public OnSingleTouchListener singleTouchListener;
    public PointF downPoint = new PointF();
    public PointF currentPoint = new PointF();
    /**
     * True until the finger moves beyond the slop during the current gesture; a release while
     * still true counts as a tap.
     */
    public Boolean mayClick = true;
    /**
     * Stored squared so the move check compares dx² + dy² without a square root; a slop of 16 px
     * gives 256.
     */
    public int touchSlopSquared;

    public FelinChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public final void initTouchSlop(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final int touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        touchSlopSquared = touchSlop * touchSlop;
    }

    public void notifySingleTouch() {
        if (singleTouchListener != null) {
            singleTouchListener.onSingleTouch();
        }
    }

    public OnSingleTouchListener getSinleTouchListener() {
        return singleTouchListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            currentPoint.x = ev.getX();
            currentPoint.y = ev.getY();
            // A new gesture resets the tap flag and records its starting point.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mayClick = true;
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: a move from (100,100) to (110,130) gives dx 10, dy 30, distance 1000 >
                // 256, and since |dx| < |dy| the parent may intercept.
                int dx = (int) (currentPoint.x - downPoint.x);
                int dy = (int) (currentPoint.y - downPoint.y);
                int distance = dx * dx + dy * dy;
                if (distance > touchSlopSquared) {
                    mayClick = false;
                    if (Math.abs(dx) < Math.abs(dy)) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        TraceLogger.logMessage("ChildViewPager", "requestDisallowInterceptTouchEvent false");
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                        TraceLogger.logMessage("ChildViewPager", "requestDisallowInterceptTouchEvent true");
                    }
                }
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // A tap is consumed here and never reaches ViewPager, so it cannot change the
                // page.
                if (mayClick) {
                    notifySingleTouch();
                    return true;
                }
            }
        } catch (IllegalArgumentException e) {
            TraceLogger.logException("", e);
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            TraceLogger.logException("", e);
        }
        return false;
    }

    // 设置单击监听器。
    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        singleTouchListener = listener;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting routes every touch through onTouchEvent above, including ones that
        // start over child views, and bypasses ViewPagerFixed's interception handling.
        return true;
    }

}
