/*
 * Adds touch handling to TransformImageView. While enabled, every touch event goes to a
 * TransformGestureDetector together with this view, and the detector's result is the view's
 * answer; while disabled, the plain image view handles touches.
 */
package com.bralelix.android.seller.message.msg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The picture page's picture: pinch, drag, fling and taps go through TransformGestureDetector. */
public class MultiTransformImageView extends TransformImageView {
    private final TransformGestureDetector detector;
    /**
     * False until setTransformEnabled(true), so a new view leaves pinches and drags to the image
     * view's own handling.
     */
    private boolean transformEnabled;

    public MultiTransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new TransformGestureDetector(context);
    }

    public void setTransformEnabled(boolean enabled) {
        transformEnabled = enabled;
    }

    public void setOnDoubleTapListener(TransformGestureDetector.OnTapListener listener) {
        detector.setTapListener(listener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (transformEnabled) {
            // super.onTouchEvent is not called in this branch, so the image view's own click
            // handling gets no events.
            return detector.onTouchEvent(this, event);
        }
        return super.onTouchEvent(event);
    }
}
