/*
 * An ImageView that paints a foreground drawable held by a ForegroundHelper on top of its image.
 * The drawable comes from the foreground attribute or is set in code by drawable or resource id.
 * State, hotspot, size and layout events go to the helper after the superclass handles them, and
 * the helper draws in onDraw right after the image. No setWillNotDraw call is made, as an
 * ImageView already draws its own content.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import ui.widget.support.core.foreground.ForegroundHelper;
import com.alibaba.icbu.app.aliexpress.seller.R;

public class ForegroundImageView extends ImageView {

    /**
     * Resource id from the last setForeground(int); reset to 0 by setForeground(Drawable).
     */
    public int foregroundResId = 0;

    /**
     * Assigned after the superclass constructor finishes, so overrides it calls see null; the null
     * checks guard that window.
     */
    public ForegroundHelper foregroundHelper = new ForegroundHelper(this, null);

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read only when an AttributeSet is given; the foregroundPadding attribute
        // is requested but not read.
        if (attrs != null) {
            TypedArray attributes =
                context.obtainStyledAttributes(attrs, new int[] {R.attr.foreground, R.attr.foregroundPadding}, 0, 0);

            if (attributes != null) {
                Drawable foregroundDrawable = attributes.getDrawable(0);
                if (foregroundDrawable != null) {
                    setForeground(foregroundDrawable);
                }
                attributes.recycle();
            }
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Accepts the helper's drawable as one of this view's own, so its invalidation callbacks
        // are honored.
        return (foregroundHelper == null ? null : foregroundHelper.getForeground()) == who
                || super.verifyDrawable(who);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foregroundHelper != null) {
            foregroundHelper.onHotspotChanged(x, y);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundHelper != null) {
            foregroundHelper.onDrawableStateChanged();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing after super.onDraw places the foreground above the image.
        super.onDraw(canvas);
        if (foregroundHelper != null) {
            foregroundHelper.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The foreground bounds are refreshed after each layout pass as well as on size changes.
        super.onLayout(changed, left, top, right, bottom);
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    public void setForeground(int resid) {
        // A repeated non-zero id returns early; an id of 0 passes null and clears the foreground.
        if (resid != 0 && resid == foregroundResId) {
            return;
        }

        foregroundResId = resid;
        Drawable foreground = null;
        if (resid != 0) {
            // API 21 and later resolve the drawable with the context theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                foreground = getResources().getDrawable(resid, getContext().getTheme());
            } else {
                foreground = getResources().getDrawable(resid);
            }
        }
        foregroundHelper.setForeground(foreground);
    }

    @Override
    public void setForeground(Drawable foreground) {
        // Skipped while the helper is not yet created or when the same drawable is set again.
        if (foregroundHelper == null || foreground == foregroundHelper.getForeground()) {
            return;
        }

        // Resetting the id lets a later setForeground(int) with the old id load again.
        foregroundResId = 0;
        foregroundHelper.setForeground(foreground);
    }
}
