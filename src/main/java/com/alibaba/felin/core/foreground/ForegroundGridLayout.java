/*
 * A GridLayout that draws a foreground drawable, with optional padding, through a
 * ForegroundHelper. The drawable and padding come from the foreground and foregroundPadding
 * attributes, or the drawable is set later by resource id. After the superclass handles each
 * callback, the helper gets state changes, hotspot moves, size and layout changes and the draw
 * pass. That keeps the foreground's bounds and state in step with the grid and paints it over the
 * children.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.gridlayout.widget.GridLayout;

import ui.widget.support.core.foreground.ForegroundHelper;
import com.alibaba.icbu.app.aliexpress.seller.R;

public class ForegroundGridLayout extends GridLayout {

    /**
     * Resource id from the last setForeground(int) call; 0 after a Drawable was set or the
     * foreground was cleared.
     */
    public int foregroundResId = 0;

    /**
     * Created only after the superclass constructor returns, so callbacks during construction see
     * null and skip it.
     */
    public ForegroundHelper foregroundHelper = new ForegroundHelper(this, null);

    public ForegroundGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes =
            context.obtainStyledAttributes(attrs, new int[] {R.attr.foreground, R.attr.foregroundPadding}, 0, 0);

        if (attributes != null) {
            Drawable foreground = attributes.getDrawable(0);
            // Padding defaults to 0 px and is only applied when a foreground drawable was given.
            int padding = attributes.getDimensionPixelSize(1, 0);
            if (foreground != null) {
                setForegroundWithPadding(foreground, padding);
            }
            attributes.recycle();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Reports the helper's drawable as verified, so the drawable's callbacks are accepted by
        // this view.
        return (foregroundHelper == null ? null : foregroundHelper.getForeground()) == who
            || super.verifyDrawable(who);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // Hotspot moves are only passed on from API 21 upward.
        if (foregroundHelper != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        try {
            super.draw(canvas);
            if (foregroundHelper != null) {
                foregroundHelper.draw(canvas);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The foreground bounds are recomputed whenever the view's size changes, as well as after
        // each layout.
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception ignored) {
        }
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    /**
     * Called from the constructor only after the superclass constructor has returned, when the
     * helper already exists. Passing the drawable already held returns early, and the padding is
     * then left unchanged too.
     */
    public void setForegroundWithPadding(Drawable foreground, int padding) {
        if (foreground == foregroundHelper.getForeground()) {
            return;
        }

        // Clearing the id means a later setForeground(int) with the previous id reloads it.
        foregroundResId = 0;
        // Needed so this ViewGroup runs draw() and paints the foreground.
        setWillNotDraw(false);
        foregroundHelper.setForeground(foreground);
        foregroundHelper.setPadding(padding);
    }

    public void setForeground(int resid) {
        // A non-zero id equal to the last one is ignored. An id of 0 clears the foreground,
        // because null is passed on.
        if (resid != 0 && resid == foregroundResId) {
            return;
        }

        foregroundResId = resid;
        Drawable foreground = null;
        if (resid != 0) {
            // From API 21, theme attributes in the drawable are resolved against the context
            // theme.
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
