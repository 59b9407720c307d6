/*
 * Pages through images and reports single taps to a listener with the current page index. The
 * adapter keeps currentImageView pointing at the shown page's TouchImageView; interception checks
 * that view's zoom, so a zoomed image keeps the finger's moves for panning, and at zoom 1 the
 * pager handles swipes as usual.
 */
package com.global.seller.center.foundation.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.foundation.plugin.ui.activity.cropimage.TouchImageView;

/**
 * A pager of zooming images: a tap reports the current page; while the current image is zoomed in,
 * a drag pans it instead of turning the page.
 */
public class GalleryViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** The current page's image, set by the adapter. */
    public TouchImageView currentImageView;
    public OnItemClickListener onItemClickListener;
    private final GestureDetector tapDetector;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(GalleryViewPager.this, getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the tap detector before the normal dispatch, so taps are seen even
        // when the child image view consumes them; onSingleTapConfirmed fires only when no second
        // tap follows.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the gesture with the child; the 1.01 margin means a zoom of
        // 1.005 still lets swipes turn pages.
        if (currentImageView != null && currentImageView.getCurrentZoom() > 1.01f) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
