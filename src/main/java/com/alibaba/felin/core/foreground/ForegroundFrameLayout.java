/*
 * A FrameLayout that draws an extra foreground drawable held by a ForegroundHelper, set from the
 * foreground attribute or in code by drawable or resource id. Each drawing callback (state change,
 * hotspot, size change, layout, draw) first lets the superclass run and then passes the event to
 * the helper. Drawing the helper after super.draw puts the foreground over the background and the
 * children.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ui.widget.support.core.foreground.ForegroundHelper;
import com.alibaba.icbu.app.aliexpress.seller.R;

@Deprecated
public class ForegroundFrameLayout extends FrameLayout {

    /**
     * Last resource id given to setForeground(int); 0 means the foreground came from a Drawable or
     * was cleared.
     */
    public int foregroundResId = 0;

    /**
     * Field initializers run after the superclass constructor, so any override called during that
     * constructor finds this null; hence the null checks below.
     */
    public ForegroundHelper foregroundHelper = new ForegroundHelper(this, null);

    public ForegroundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes =
            context.obtainStyledAttributes(attrs, new int[] {R.attr.foreground, R.attr.foregroundPadding}, 0, 0);

        if (attributes != null) {
            Drawable foregroundDrawable = attributes.getDrawable(0);
            if (foregroundDrawable != null) {
                // Only the drawable is read; when it is absent, the helper's foreground is left
                // unset.
                setForeground(foregroundDrawable);
            }
            attributes.recycle();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Claims the helper's drawable as this view's own, so that drawable's invalidations and
        // animations reach this view.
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
        // Setting the same instance again is skipped; the null check covers calls made from the
        // superclass constructor.
        if (foregroundHelper == null || foreground == foregroundHelper.getForeground()) {
            return;
        }

        // Clearing the id makes a later setForeground(int) with the old id load the drawable
        // again.
        foregroundResId = 0;
        // A ViewGroup skips its own draw work while willNotDraw is set, so it is cleared for the
        // foreground to show.
        setWillNotDraw(false);
        foregroundHelper.setForeground(foreground);
    }

    public void setForeground(int resid) {
        // A repeated non-zero id returns early. An id of 0 always goes through and clears the
        // foreground by passing null to the helper.
        if (resid != 0 && resid == foregroundResId) {
            return;
        }

        foregroundResId = resid;
        Drawable foreground = null;
        if (resid != 0) {
            // On API 21 and later, the drawable is resolved against the context's theme.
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
