/*
 * A LinearLayout that draws a foreground drawable, with optional padding, through a
 * ForegroundHelper. The drawable and padding come from the foreground and foregroundPadding
 * attributes, or the drawable is set later by resource id. Drawable state, hotspot, size, layout
 * and draw events reach the helper after the superclass has handled them, so the foreground sits
 * over the children and tracks the view's bounds.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import ui.widget.support.core.foreground.ForegroundHelper;
import com.alibaba.icbu.app.aliexpress.seller.R;

public class ForegroundLinearLayout extends LinearLayout {
    /**
     * Id of the last resource passed to setForeground(int); 0 when a Drawable was set or the
     * foreground cleared.
     */
    public int foregroundResId = 0;

    /**
     * Initialized after the superclass constructor, so any override called from it finds null; the
     * null checks cover that.
     */
    public ForegroundHelper foregroundHelper = new ForegroundHelper(this, null);

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {R.attr.foreground,
                R.attr.foregroundPadding}, 0, 0);

        if (attributes != null) {
            Drawable foreground = attributes.getDrawable(0);
            // 0 px padding when the attribute is missing; the padding is applied only together
            // with a drawable.
            int padding = attributes.getDimensionPixelSize(1, 0);
            if (foreground != null) {
                setForegroundWithPadding(foreground, padding);
            }
            attributes.recycle();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Returns true for the helper's drawable, so that drawable may invalidate and animate this
        // view.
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
    public void draw(Canvas canvas) {
        // Exceptions and stack overflows while drawing are logged and dropped, which can leave the
        // frame partly drawn.
        try {
            super.draw(canvas);
            if (foregroundHelper != null) {
                foregroundHelper.draw(canvas);
            }
        } catch (Exception | StackOverflowError e) {
            Log.e("ForegroundLinearLayout", "draw failed", e);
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
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After children are placed, the helper recomputes the foreground bounds.
        super.onLayout(changed, left, top, right, bottom);
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    /**
     * Runs from the constructor only once the superclass constructor is done, so the helper is
     * present. The same drawable again returns early, leaving the padding unchanged.
     */
    public void setForegroundWithPadding(Drawable foreground, int padding) {
        if (foreground == foregroundHelper.getForeground()) {
            return;
        }

        // With the id cleared, a later setForeground(int) with the earlier id reloads the
        // drawable.
        foregroundResId = 0;
        // A LinearLayout skips its own drawing while willNotDraw is set; clearing it lets the
        // foreground be painted.
        setWillNotDraw(false);
        foregroundHelper.setForeground(foreground);
        foregroundHelper.setPadding(padding);
    }

    public void setForeground(int resid) {
        // A non-zero id that matches the last one does nothing. Passing 0 clears the foreground,
        // since null reaches the helper.
        if (resid != 0 && resid == foregroundResId) {
            return;
        }

        foregroundResId = resid;
        Drawable foreground = null;
        if (resid != 0) {
            // From API 21, the drawable is loaded against the context theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                foreground = getResources().getDrawable(resid, getContext().getTheme());
            } else {
                foreground = getResources().getDrawable(resid);
            }
        }
        setWillNotDraw(false);
        foregroundHelper.setForeground(foreground);
    }
}
