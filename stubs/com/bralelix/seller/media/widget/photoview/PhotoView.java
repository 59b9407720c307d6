/*
 * Stand-in for the photo-view library's PhotoView (a zoomable ImageView that reports taps on the
 * photo), which no registry this build uses serves: it shows the picture fitted to the view and
 * reports a single tap with its place as a fraction (0..1) of the view's width and height.
 */
package com.bralelix.seller.media.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    private OnPhotoTapListener onPhotoTapListener;

    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener == null) {
                    return false;
                }
                float width = Math.max(1, getWidth());
                float height = Math.max(1, getHeight());
                onPhotoTapListener.onPhotoTap(PhotoView.this, e.getX() / width, e.getY() / height);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
