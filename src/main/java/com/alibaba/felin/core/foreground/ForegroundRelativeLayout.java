/*
 * A RelativeLayout that draws a foreground drawable held by a ForegroundHelper, set from the
 * foreground attribute or in code by drawable or resource id. Once the superclass has handled each
 * state change, hotspot move, size change, layout and draw, the same event goes to the helper. The
 * foreground therefore keeps the view's bounds and is painted after the children.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ui.widget.support.core.foreground.ForegroundHelper;
import com.alibaba.icbu.app.aliexpress.seller.R;

public class ForegroundRelativeLayout extends RelativeLayout {

    /**
     * Last id passed to setForeground(int); 0 once a Drawable was set or the foreground was
     * cleared.
     */
    public int foregroundResId = 0;

    /**
     * Set only after the superclass constructor returns, so calls from that constructor see null
     * and are skipped.
     */
    public ForegroundHelper foregroundHelper = new ForegroundHelper(this, null);

    public ForegroundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes =
            context.obtainStyledAttributes(attrs, new int[] {R.attr.foreground, R.attr.foregroundPadding}, 0, 0);

        if (attributes != null) {
            Drawable foreground = attributes.getDrawable(0);
            if (foreground != null) {
                // Only the drawable is used; the foregroundPadding value is requested but not
                // read.
                setForeground(foreground);
            }
            attributes.recycle();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Treats the helper's drawable as this view's own, so its invalidate and animation
        // callbacks are accepted.
        return (foregroundHelper == null ? null : foregroundHelper.getForeground()) == who
            || super.verifyDrawable(who);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // The hotspot is only passed on from API 21 upward.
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
        // The foreground is painted after super.draw, so it covers the background and the
        // children.
        super.draw(canvas);
        if (foregroundHelper != null) {
            foregroundHelper.draw(canvas);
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
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception ignored) {
        }
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    @Override
    public void setForeground(Drawable foreground) {
        // Skipped when the helper is not built yet or the same drawable instance is set again.
        if (foregroundHelper == null || foreground == foregroundHelper.getForeground()) {
            return;
        }

        // Resetting the id lets a later setForeground(int) with the earlier id load it afresh.
        foregroundResId = 0;
        // Clears willNotDraw so this ViewGroup runs its draw pass and the foreground appears.
        setWillNotDraw(false);
        foregroundHelper.setForeground(foreground);
    }

    public void setForeground(int resid) {
        // A repeated non-zero id returns early; 0 always proceeds and clears the foreground with
        // null.
        if (resid != 0 && resid == foregroundResId) {
            return;
        }

        foregroundResId = resid;
        Drawable foreground = null;
        if (resid != 0) {
            // API 21 and later resolve the drawable against the context theme.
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
