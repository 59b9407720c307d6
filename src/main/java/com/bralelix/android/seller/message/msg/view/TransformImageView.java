/*
 * Shows the picture through three matrices. fit maps the picture's intrinsic bounds into the view,
 * whole and centred. zoom holds the user's scale and moves on top of that, in view coordinates.
 * shown is fit followed by zoom, and it is what the view draws. A new picture or size resets zoom
 * through fitPicture. setZoomScale, animateZoom and translate change zoom, then keepInside
 * corrects its position and apply redraws.
 */
package com.bralelix.android.seller.message.msg.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that can be zoomed and moved: zoom 1 fits it in the view, centred; a move stops at the
 * picture's edges, and reports which edges it has reached.
 */
public class TransformImageView extends AppCompatImageView {
    /**
     * Bit flags: translate returns their OR, so a picture that fits the view on both axes reports
     * all four, 15.
     */
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_TOP = 4;
    public static final int EDGE_BOTTOM = 8;

    private final Matrix fit = new Matrix();
    private final Matrix zoom = new Matrix();
    private final Matrix shown = new Matrix();
    /**
     * Stored by setScaleRange and read back by the getters; the zoom methods in this class do not
     * read them.
     */
    private float minZoomScale = 1f;
    private float maxZoomScale = 2.5f;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the view draws through setImageMatrix, which apply sets.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // This can run from the superclass constructor, before this class's fields are set, while
        // fit is still null. The first onSizeChanged then fits the picture.
        if (fit != null) {
            fitPicture();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPicture();
    }

    private void fitPicture() {
        Drawable drawable = getDrawable();
        // Both matrices are reset, so a new picture or size starts at zoom 1, centred. Without a
        // picture or a measured size, fit stays the identity. For example, a 1000x500 picture in a
        // 500x800 view is scaled by 0.5 to 500x250 and moved down by (800-250)/2 = 275.
        fit.reset();
        zoom.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            fit.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        shown.set(fit);
        // postConcat applies zoom after fit, so zoom's scales and moves are in view pixels.
        shown.postConcat(zoom);
        setImageMatrix(shown);
    }

    /** The zoom of the fitted picture (1 is the fit). */
    public float getBaseScale() {
        return 1f;
    }

    public float getMinScale() {
        return minZoomScale;
    }

    public void setScaleRange(float min, float max) {
        minZoomScale = min;
        maxZoomScale = max;
    }

    public float getMinZoomScale() {
        return minZoomScale;
    }

    public float getMaxZoomScale() {
        return maxZoomScale;
    }

    public float getZoomScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        // Only uniform scales go into zoom, so the x scale is the zoom, and moves leave it
        // unchanged.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to the scale about the point (in the view). */
    public void setZoomScale(float scale, float px, float py) {
        // Scaling by the ratio reaches the target from any zoom: at 2, a target of 3 gives a
        // factor of 1.5 about (px, py).
        float factor = scale / getZoomScale();
        zoom.postScale(factor, factor, px, py);
        keepInside();
        apply();
    }

    public void animateZoom(float scale, float px, float py, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(getZoomScale(), scale);
        animator.setDuration(duration);
        // Each frame zooms from the current zoom about the same point, so keepInside runs on every
        // frame.
        animator.addUpdateListener(a -> setZoomScale((Float) a.getAnimatedValue(), px, py));
        animator.start();
    }

    /** The picture's bounds on the view, or null without a picture. */
    public RectF getTransformRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        shown.mapRect(rect);
        return rect;
    }

    /** Moves the picture by the distance, no further than its edges; the edges now reached. */
    public int translate(float dx, float dy) {
        // For example, with a picture wider than the view and its left edge at -100, dx = 150
        // would leave a gap of 50. keepInside moves it back by 50, and EDGE_LEFT is reported.
        zoom.postTranslate(dx, dy);
        int edges = keepInside();
        apply();
        return edges;
    }

    private int keepInside() {
        // shown is rebuilt first because zoom has changed since the last apply, and
        // getTransformRect reads shown.
        shown.set(fit);
        shown.postConcat(zoom);
        RectF rect = getTransformRect();
        if (rect == null) {
            return EDGE_LEFT | EDGE_RIGHT | EDGE_TOP | EDGE_BOTTOM;
        }
        float dx = 0;
        float dy = 0;
        // A picture no wider than the view is centred; a wider one is moved only when a gap shows
        // at its left or right. For example, in a view 500 wide, a picture 400 wide at left 30
        // gets dx = 50 - 30 = 20, so it spans 50 to 450 and both side edges are reported.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        zoom.postTranslate(dx, dy);
        rect.offset(dx, dy);
        int edges = 0;
        // The half-pixel tolerance counts an edge as reached despite float rounding in the matrix
        // math.
        if (rect.left >= -0.5f) {
            edges |= EDGE_LEFT;
        }
        if (rect.right <= getWidth() + 0.5f) {
            edges |= EDGE_RIGHT;
        }
        if (rect.top >= -0.5f) {
            edges |= EDGE_TOP;
        }
        if (rect.bottom <= getHeight() + 0.5f) {
            edges |= EDGE_BOTTOM;
        }
        return edges;
    }
}
