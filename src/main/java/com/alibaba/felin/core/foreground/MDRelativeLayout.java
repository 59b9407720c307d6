/*
 * Relative layout that paints a foreground drawable over its children through a ForegroundHelper
 * and lets each child declare a shadow in its layout attributes. The foreground comes from the
 * foreground attribute and is given to the helper when the layout is built. The hotspot, state and
 * size callbacks pass on to the helper after the superclass has run. dispatchDraw draws the
 * children, the foreground and then calls ShadowHelper.draw, which reads each child's nested
 * LayoutParams through ShadowHelper.ShadowLayoutParams.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;

import ui.widget.support.core.foreground.ForegroundHelper;
import ui.widget.support.core.foreground.ShadowHelper;

public class MDRelativeLayout extends RelativeLayout {


    /**
     * Assigned after the superclass constructor returns, so any override called during it sees
     * null; each override here checks.
     */
    public ForegroundHelper foregroundHelper;


    public MDRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.foreground, R.attr.foregroundPadding});

        Drawable foreground = a.getDrawable(0);
        // The drawable has already been pulled out of the array, so recycling before use is fine.
        a.recycle();

        // The helper is built even when no foreground was given, with a null drawable.
        foregroundHelper = new ForegroundHelper(this, foreground);

    }

    @Override
    public MDRelativeLayout.LayoutParams generateDefaultLayoutParams() {
        // Default params wrap both dimensions and carry no shadow.
        return new MDRelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public MDRelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MDRelativeLayout.LayoutParams(this.getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Requires the nested params as well as RelativeLayout's own check, so both must hold.
        return super.checkLayoutParams(p) && p instanceof MDRelativeLayout.LayoutParams;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Placed in dispatchDraw so the foreground is drawn even while this layout keeps
        // willNotDraw set, since a ViewGroup that skips draw still dispatches to its children.
        super.dispatchDraw(canvas);
        if (foregroundHelper != null) {
            foregroundHelper.draw(canvas);
        }
        // Runs last, after the foreground, so shadows are painted above everything else.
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
        // No onLayout override exists here, so the helper's bounds change only on a size change.
        if (foregroundHelper != null) {
            foregroundHelper.updateBounds();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Claims the helper's drawable so its invalidations redraw this layout.
        return ((foregroundHelper == null ? null : foregroundHelper.getDrawable())) == who || super.verifyDrawable(who);
    }


    public static class LayoutParams extends RelativeLayout.LayoutParams implements ShadowHelper.ShadowLayoutParams {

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
            // Null when the child gives no shadow attribute; a missing direction reads as 0.
            shadowDrawable = a.getDrawable(0);
            shadowDirection = a.getInt(1, 0);
            a.recycle();

        }

        /**
         * Params built in code have no shadow drawable and direction 0.
         */
        public LayoutParams(int width, int height) {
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
