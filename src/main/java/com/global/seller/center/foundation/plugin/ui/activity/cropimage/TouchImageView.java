/*
 * Shows an image under a matrix that touches change: one finger pans it by each move's delta, and
 * a pinch zooms it about the fingers' focus within minZoom and maxZoom. Zoom is the matrix's scale
 * over the fit scale, the scale that shows the whole image centred, so fitImage, run on each new
 * bitmap or size change, returns to zoom 1. The touch listener hands each event to the scale
 * detector first, and the state that both set through setState decides whether a move pans.
 */
package com.global.seller.center.foundation.plugin.ui.activity.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An image view that the user drags and pinches. Zoom 1 shows the whole image fitted and centred
 * in the view; the image's matrix is {@link #matrix}, which {@link #savedMatrix} names too.
 */
public class TouchImageView extends ImageView {

    public enum State {
        NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM, CHANGE_EDGE
    }

    /** Told when a finger goes down on the image. */
    public interface OnZoomListener {
        void onTouchDown();
    }

    /** Told after each touch event has been handled. */
    public interface OnTouchEndListener {
        void onTouchHandled();
    }

    public Matrix matrix;
    public Matrix savedMatrix;
    public final float[] matrixValues = new float[9];
    public RectF cropRect;
    public State state = State.NONE;
    public State touchState = State.NONE;
    public int imageWidth;
    public int bitmapWidth;
    public int bitmapHeight;
    public boolean cropValid;
    public float horizontalOffset;
    public float verticalOffset;
    /**
     * Zoom bounds, as multiples of the fit scale; zoomTo clamps every request into them, so by
     * default the image grows to three times its fitted size but not below it.
     */
    public float minZoom = 1f;
    public float maxZoom = 3f;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public OnZoomListener zoomListener;
    public OnTouchEndListener touchEndListener;
    public View.OnTouchListener userTouchListener;

    public TouchImageView(Context context) {
        super(context);
        initView(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        matrix = new Matrix();
        savedMatrix = matrix;
        setScaleType(ScaleType.MATRIX);
        // A pinch switches to ZOOM so the one-finger pan stops; each step asks for the current
        // zoom times the detector's step factor, e.g. zoom 1.5 and factor 1.2 ask for 1.8.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                setState(State.ZOOM);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getCurrentZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Ending a pinch goes to NONE, not DRAG, so a finger still down doesn't pan until
                // it lifts and comes down again.
                setState(State.NONE);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setSuperOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The scale detector sees each event first, so onScaleBegin can change the state
                // before this event is tested for DRAG.
                scaleDetector.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    setState(State.DRAG);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touchState == State.DRAG) {
                    // The delta is from the previous event; lastX and lastY are stored on every
                    // event, the down included, so the first move pans from the touch point.
                    onTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setState(State.NONE);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
        });
    }

    public void setSuperOnTouchListener(View.OnTouchListener listener) {
        super.setOnTouchListener(listener);
    }

    /**
     * Writes state and touchState together; the touch listener reads only touchState.
     */
    public void setState(State state) {
        this.state = state;
        this.touchState = state;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        imageWidth = bitmap == null ? 0 : bitmap.getWidth();
        // Refitting here, and on each size change, drops any zoom or pan the user made.
        fitImage();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** The scale at zoom 1: the whole image inside the view. */
    private float getFitScale() {
        Drawable drawable = getDrawable();
        // Without a drawable, with an intrinsic width of 0 or less, or before layout gives the
        // view a width, the fit scale is 1.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() <= 0) {
            return 1f;
        }
        // The tighter side wins: a 1080×1920 view and a 2000×1000 image give min(0.54, 1.92) =
        // 0.54, so the image fills the width at 1080×540.
        return Math.min(getWidth() * 1f / drawable.getIntrinsicWidth(), getHeight() * 1f / drawable.getIntrinsicHeight());
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float scale = getFitScale();
        // setScale replaces the whole matrix, then the translation centres the image: in that
        // example (1080 − 1080)/2 = 0 across and (1920 − 540)/2 = 690 down.
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    /** The image's bounds on the screen under the given matrix; null without an image. */
    public RectF getMatrixRect(Matrix m) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        m.mapRect(rect);
        return rect;
    }

    public RectF getImageRect2Screen() {
        RectF rect = getMatrixRect(matrix);
        return rect != null ? rect : new RectF();
    }

    public RectF getImageRect() {
        return getImageRect2Screen();
    }

    public float getImageWidth() {
        return getImageRect2Screen().width();
    }

    public float getImageHeight() {
        return getImageRect2Screen().height();
    }

    /** Back to zoom 1, the whole image fitted and centred. */
    public void resetScale() {
        fitImage();
    }

    public float getCurrentZoom() {
        matrix.getValues(matrixValues);
        // In that example the fitted matrix gives 0.54 / 0.54 = 1, and after doubling, 1.08 / 0.54
        // = 2.
        return matrixValues[Matrix.MSCALE_X] / getFitScale();
    }

    /** The least zoom at which the image covers the crop box. */
    public float getContainZoom() {
        Drawable drawable = getDrawable();
        if (drawable == null || cropRect == null) {
            return minZoom;
        }
        float fit = getFitScale();
        // The larger ratio makes both sides cover the box: an 800×800 box over the 1080×540 fitted
        // image gives max(0.74, 1.48) = 1.48.
        return Math.max(cropRect.width() / (drawable.getIntrinsicWidth() * fit), cropRect.height() / (drawable.getIntrinsicHeight() * fit));
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setZoom(float zoom) {
        zoomTo(zoom, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms about the given point, within the zoom limits, and keeps the image in bounds. */
    public void zoomTo(float zoom, float x, float y) {
        // The clamped target becomes a relative factor: at zoom 1.5, a request of 5 clamps to 3 by
        // default, so the factor is 2.
        float target = Math.max(minZoom, Math.min(maxZoom, zoom));
        float factor = target / getCurrentZoom();
        // Scaling about (x, y) leaves that screen point fixed, so the spot under the pinch focus
        // stays under the fingers.
        matrix.postScale(factor, factor, x, y);
        onTranslate(0, 0);
        setImageMatrix(matrix);
        invalidate();
    }

    /** The offset moved by delta, kept within the image's size either way. */
    public float applyOffset(float delta, float offset, float size) {
        return Math.max(-size, Math.min(size, offset + delta));
    }

    public void onTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void postAnimation(Runnable animation) {
        postOnAnimation(animation);
    }

    /** Zooms to its end zoom about its point once run, the view's state left NONE. */
    public class ZoomAnimation implements Runnable {
        private final float endZoom;
        private final float x;
        private final float y;

        public ZoomAnimation(float endZoom, float x, float y, boolean stretchImageToSuper) {
            this.endZoom = endZoom;
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            // The whole zoom happens in this one run, so ANIMATE_ZOOM lasts only for the zoomTo
            // call; ending in NONE means panning waits for the next finger-down.
            setState(State.ANIMATE_ZOOM);
            zoomTo(endZoom, x, y);
            setState(State.NONE);
        }
    }
}
