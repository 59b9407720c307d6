/*
 * Frame layout that takes its foreground from the foreground attribute and stretches it over the
 * whole layout, and lets each child declare a shadow in its layout attributes. It uses
 * FrameLayout's built-in foreground rather than a ForegroundHelper. Children receive the nested
 * LayoutParams, which expose the shadow drawable and direction through
 * ShadowHelper.ShadowLayoutParams, and ShadowHelper.draw is given the layout once its children
 * have been drawn.
 */
package com.alibaba.felin.core.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;

import ui.widget.support.core.foreground.ShadowHelper;

/**
 * {@link android.widget.FrameLayout} that takes its foreground from attributes and draws child shadows.
 */
public class MDFrameLayout extends FrameLayout {

    public MDFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.foreground, R.attr.foregroundPadding});

        Drawable foreground = a.getDrawable(0);
        // Recycling here is fine because the drawable has already been read out of the array.
        a.recycle();

        if (foreground != null) {
            setForeground(foreground);
            // FILL gravity sizes the foreground to the full layout bounds; it is only set when the
            // attribute supplied a drawable.
            setForegroundGravity(Gravity.FILL);
        }
    }


    @Override
    public MDFrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Default params wrap both dimensions and carry no shadow.
        return new MDFrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public MDFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MDFrameLayout.LayoutParams(this.getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // True only for this class's nested LayoutParams that also pass FrameLayout's own check.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Called after the children are drawn, so whatever ShadowHelper paints lands above them.
        ShadowHelper.draw(this, canvas);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams implements ShadowHelper.ShadowLayoutParams {

        public Drawable shadowDrawable;

        /**
         * Shown as "bottom" for 0 and "top" for 1 in view debugging; defaults to 0 when the
         * attribute is absent.
         */
        @ViewDebug.ExportedProperty(category = "layout", mapping = {
                @ViewDebug.IntToString(from = 0, to = "bottom"),
                @ViewDebug.IntToString(from = 1, to = "top")})
        public int shadowDirection;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{R.attr.shadow, R.attr.shadowDirection});
            // Null when the child gives no shadow attribute.
            shadowDrawable = a.getDrawable(0);
            shadowDirection = a.getInt(1, 0);
            a.recycle();

        }

        /**
         * Params built in code get no shadow drawable and direction 0.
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
