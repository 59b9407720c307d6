/*
 * Text view that paints an extra foreground drawable over its text through a ForegroundHelper,
 * which the constructor creates and every drawing, state and layout callback then feeds. The
 * drawable can come from the foreground and foregroundPadding attributes, from
 * setForegroundWithPadding, or from a resource id through setForeground, and foregroundResId
 * remembers the last id so that repeating it does nothing. Each override calls the superclass
 * first and then passes the event on to the helper. verifyDrawable claims the helper's drawable as
 * this view's own.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.icbu.app.aliexpress.seller.R;

import ui.widget.support.core.foreground.ForegroundHelper;

public class ForegroundTextView extends AppCompatTextView {
    /**
     * Still null while the superclass constructor runs, because Java assigns fields only after
     * super() returns; the null checks in the overrides cover callbacks that arrive that early.
     */
    public ForegroundHelper foregroundHelper;
    /**
     * Resource id of the current foreground, or 0 once a Drawable has been set directly; only
     * setForeground(int) reads it.
     */
    public int foregroundResId = 0;

    public ForegroundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        foregroundHelper = new ForegroundHelper(this, null);

        // Indices 0 and 1 read below follow the order of this attribute array, so the foreground
        // is at 0 and its padding at 1.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.foreground, R.attr.foregroundPadding}, 0, 0);

        if (a != null) {
            Drawable foreground = a.getDrawable(0);
            int padding = a.getDimensionPixelSize(1, 0);
            if (foreground != null) {
                this.setForegroundWithPadding(foreground, padding);
            }
            a.recycle();
        }
    }

    public void setForegroundWithPadding(Drawable foreground, int padding) {
        // Compares by identity: passing the same instance again returns at once, and its padding
        // is then not updated either.
        if (foreground == foregroundHelper.getDrawable()) {
            return;
        }
        // Clearing the id keeps setForeground(int) from skipping a later reload: after
        // setForeground(x) and then this method, a second setForeground(x) sees 0 and loads x
        // again.
        foregroundResId = 0;
        // Clears the skip-draw flag so that draw() keeps running and the helper gets its canvas.
        setWillNotDraw(false);
        foregroundHelper.setDrawable(foreground);
        foregroundHelper.setPadding(padding);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
            if (foregroundHelper != null) {
                // Runs after super.draw, so the foreground is painted on top of the text and
                // background.
                foregroundHelper.draw(canvas);
            }
        } catch (Exception e) {
            // drawing failures are ignored
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // The hotspot is only forwarded on API 21 and later.
        if (foregroundHelper != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            foregroundHelper.setHotspot(x, y);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundHelper != null) {
            foregroundHelper.updateState();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            // layout failures are ignored
        }

        // Still runs when super.onLayout threw, because the catch falls through to this point.
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    public void setForeground(int resId) {
        // Only a repeated nonzero id returns early; 0 always goes on and clears the foreground.
        if (resId != 0 && resId == this.foregroundResId) {
            return;
        }
        this.foregroundResId = resId;
        final Drawable drawable;
        if (resId != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later the drawable is resolved against the current theme, so theme
                // attributes in it take effect.
                drawable = getResources().getDrawable(resId, getContext().getTheme());
            } else {
                drawable = getResources().getDrawable(resId);
            }
        } else {
            // A null drawable removes the foreground; the padding set earlier is not changed here.
            drawable = null;
        }
        setWillNotDraw(false);
        foregroundHelper.setDrawable(drawable);
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Returning true for the helper's drawable lets its invalidation and animation callbacks
        // redraw this view.
        return ((foregroundHelper == null ? null : foregroundHelper.getDrawable())) == who || super.verifyDrawable(who);
    }

}
