/*
 * Draws a stroked rectangle around the current clip bounds after the normal image rendering, when
 * a border color attribute is supplied. The paint and a reusable Rect are created once from XML
 * attributes in the constructor, and onDraw reuses them on each frame instead of allocating.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import resources.StyleableAttrs;

/**
 * 加了边框的图片
 */
public class BorderRemoteImageView extends RemoteImageView {


    public Paint borderPaint;
    /**
     * -1 means no border; as an ARGB int it is also opaque white, so a white borderColor attribute
     * is treated the same as no border.
     */
    public int borderColor = -1;
    public Rect clipBounds;

    public BorderRemoteImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        initAttributes2(ctx, attrs);
    }

    public final void initAttributes2(Context ctx, AttributeSet attrs) {
        if (ctx == null || attrs == null) {
            return;
        }

        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, StyleableAttrs.RemoteImageView);
        if (typedArray != null) {
            //支持边框
            borderColor = typedArray.getColor(StyleableAttrs.RemoteImageView_borderColor, -1);
            // Defaults to 1 pixel when the attribute is absent.
            int borderWidth = typedArray.getDimensionPixelSize(StyleableAttrs.RemoteImageView_borderWidth, 1);
            if(borderColor != -1) {
                borderPaint = new Paint();
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                clipBounds = new Rect();
            }

            typedArray.recycle();
        }
    }

    //画一个边框
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(borderColor == -1 || borderPaint == null || clipBounds == null) {
            return;
        }

        // The stroke is centered on the rectangle's edges, so roughly half its width falls outside
        // the clip and is not drawn.
        canvas.getClipBounds(clipBounds);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(clipBounds, borderPaint);
    }
}
