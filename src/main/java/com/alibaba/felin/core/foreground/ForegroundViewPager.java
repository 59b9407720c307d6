/*
 * ViewPager that draws a foreground drawable through a ForegroundHelper and keeps touch handling
 * from throwing. The foreground is taken from the foreground attribute, or is set later from a
 * Drawable or a resource id, and both setters hand it to the helper rather than to View's own
 * foreground. The draw, hotspot, state, layout and size callbacks call the superclass and then
 * pass the event on to the helper. The touch overrides catch the listed exceptions, log them with
 * TraceLogger and report the event as not handled.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.icbu.app.aliexpress.seller.R;

import ui.widget.support.core.foreground.ForegroundHelper;
import ui.widget.support.core.log.TraceLogger;

/**
 * {@link ViewPager} that draws a foreground drawable.
 */
public class ForegroundViewPager extends ViewPager {
    /**
     * Assigned only after the superclass constructor returns, so callbacks made from inside it
     * find null; the overrides check for that.
     */
    public ForegroundHelper foregroundHelper;
    /**
     * Id last passed to setForeground(int); reset to 0 whenever a Drawable is set directly.
     */
    public int foregroundResId = 0;

    public ForegroundViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        foregroundHelper = new ForegroundHelper(this, null);

        TypedArray a = context.obtainStyledAttributes(attr, new int[]{R.attr.foreground, R.attr.foregroundPadding}, 0, 0);

        if (a != null) {
            Drawable foreground = a.getDrawable(0);
            if (foreground != null) {
                // Goes through the overriding setForeground(Drawable) below, so the attribute's
                // drawable ends up in the helper.
                this.setForeground(foreground);
            }
            a.recycle();
        }
    }

    public void setForeground(int resId) {
        // Early return only for the same nonzero id; passing 0 always clears the foreground.
        if (resId != 0 && resId == this.foregroundResId) {
            return;
        }
        this.foregroundResId = resId;
        final Drawable drawable;
        if (resId != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The theme-aware lookup exists from API 21; older versions fall back to the
                // theme-less call.
                drawable = getResources().getDrawable(resId, getContext().getTheme());
            } else {
                drawable = getResources().getDrawable(resId);
            }
        } else {
            drawable = null;
        }
        // Clears the skip-draw flag so that draw() runs and the helper is given the canvas.
        setWillNotDraw(false);
        foregroundHelper.setDrawable(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the foreground sits above the pages.
        if (foregroundHelper != null) {
            foregroundHelper.draw(canvas);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foregroundHelper != null) {
            // Unlike the text view, there is no API level check here before the hotspot is
            // forwarded.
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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When the pager throws one of the caught exceptions, false is returned, so the
            // gesture is not intercepted and goes on to the children.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            TraceLogger.error("ForegroundViewPager", e);
        } catch (IndexOutOfBoundsException e) {
            TraceLogger.error("ForegroundViewPager", e);
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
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

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Besides the two named exceptions, any other Exception is also caught; every failure
            // returns false, meaning the event is treated as not consumed.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            TraceLogger.error("ForegroundViewPager", e);
        } catch (IndexOutOfBoundsException e) {
            TraceLogger.error("ForegroundViewPager", e);
        } catch (Exception e) {
            TraceLogger.error("ForegroundViewPager", e);
        }
        return false;
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Claims the helper's drawable as this view's own so that its invalidations redraw the
        // pager.
        return ((foregroundHelper == null ? null : foregroundHelper.getDrawable())) == who || super.verifyDrawable(who);
    }

    @Override
    public void setForeground(Drawable foreground) {
        // Does not call super.setForeground, so View's built-in foreground stays unset; setting
        // the same instance again is a no-op.
        if (foregroundHelper != null && foreground != foregroundHelper.getDrawable()) {
            // Zeroing the id lets a later setForeground(int) with the previous id load it again.
            foregroundResId = 0;
            setWillNotDraw(false);
            foregroundHelper.setDrawable(foreground);
        }
    }
}
