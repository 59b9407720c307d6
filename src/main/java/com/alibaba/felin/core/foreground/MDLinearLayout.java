/*
 * Linear layout that paints a foreground drawable over its children through a ForegroundHelper and
 * lets each child declare a shadow in its layout attributes. The constructor reads the foreground
 * attribute and builds the helper with it. The hotspot, state and size callbacks pass on to the
 * helper after the superclass has run. dispatchDraw paints the children, then the foreground, then
 * hands the layout to ShadowHelper.draw, and the nested LayoutParams give it each child's shadow
 * drawable and direction.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;

import ui.widget.support.core.foreground.ForegroundHelper;
import ui.widget.support.core.foreground.ShadowHelper;

/**
 * {@link android.widget.LinearLayout} that draws a foreground drawable and child shadows.
 */
public class MDLinearLayout extends LinearLayout {

    /**
     * Null until the constructor body runs, since the superclass constructor comes first; the
     * overrides check for that.
     */
    public ForegroundHelper foregroundHelper;


    public MDLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.foreground, R.attr.foregroundPadding});

        Drawable foreground = a.getDrawable(0);
        a.recycle();
        // The helper receives the attribute's drawable directly, which may be null when none is
        // set.
        foregroundHelper = new ForegroundHelper(this, foreground);
    }


    @Override
    public MDLinearLayout.LayoutParams generateDefaultLayoutParams() {
        // This mirrors LinearLayout's defaults. Horizontal gives wrap width and wrap height;
        // vertical gives match width and wrap height.
        if (getOrientation() == HORIZONTAL) {
            return new MDLinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            return new MDLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public MDLinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Parses layout attributes into the nested params so each child's shadow settings are read
        // along with its size and weight.
        return new MDLinearLayout.LayoutParams(this.getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Accepts only this class's nested LayoutParams that LinearLayout would accept as well.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing from dispatchDraw instead of draw means the foreground is painted even though
        // this layout never clears willNotDraw, because a ViewGroup that skips its own draw still
        // dispatches to its children.
        super.dispatchDraw(canvas);
        if (foregroundHelper != null) {
            foregroundHelper.draw(canvas);
        }
        // Order is children, then foreground, then whatever ShadowHelper draws, so the shadows end
        // up on top of the foreground.
        ShadowHelper.draw(this, canvas);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foregroundHelper != null) {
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
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // There is no onLayout override, so a size change is the only point where the helper's
        // bounds are updated.
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Returning true for the helper's drawable lets its invalidations redraw this layout.
        return ((foregroundHelper == null ? null : foregroundHelper.getDrawable())) == who || super.verifyDrawable(who);
    }


    /**
     * Per-child params adding a shadow drawable and direction to the usual linear layout fields.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams implements ShadowHelper.ShadowLayoutParams {
        public Drawable shadowDrawable;

        /**
         * Shown as "bottom" for 0 and "top" for 1 in view debugging.
         */
        @ViewDebug.ExportedProperty(category = "layout", mapping = {
                @ViewDebug.IntToString(from = 0, to = "bottom"),
                @ViewDebug.IntToString(from = 1, to = "top")})
        public int shadowDirection;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{R.attr.shadow, R.attr.shadowDirection});
            // Null when the child sets no shadow attribute; the direction then falls back to 0.
            shadowDrawable = a.getDrawable(0);
            shadowDirection = a.getInt(1, 0);
            a.recycle();

        }

        public LayoutParams(int width, int height) {
            // Params built in code carry no shadow drawable and direction 0.
            super(width, height);
        }

        @Override
        public int getShadowDirection() {
            return shadowDirection;
        }

        @Override
        public Drawable getShadowDrawable() {
            return shadowDrawable;
        }
    }

}
