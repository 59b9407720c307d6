/*
 * Draws one bitmap, decoded from a styled source attribute, inset by a fixed padding on every
 * side, and sizes itself to the bitmap plus that padding. The constructor fixes the bitmap, its
 * size and the padding once, and onMeasure and onDraw only read them.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import res.StateViewStyleable;
import app.util3.DisplayUtils;

public class AreaImageView extends View {

    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public Paint paint;

    public int padding = 0;

    public AreaImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StateViewStyleable.areaImageAttrs);
        int id = a.getResourceId(StateViewStyleable.srcAttr, 0);
        // With no source set, both sizes stay 0, so the view measures as a square of padding only.
        if (id != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            // A resource that fails to decode reserves a 24dp square of empty space, which onDraw
            // then skips because bitmap is null.
            if (bitmap == null) {
                bitmapWidth = DisplayUtils.dpToPx(24);
                bitmapHeight = DisplayUtils.dpToPx(24);
            } else {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            }
        }
        padding = DisplayUtils.dpToPx(10);

        paint = new Paint();
        paint.setAntiAlias(true);

        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; for example, with padding at 30px, a 48px bitmap
        // measures 108 by 108.
        setMeasuredDimension(bitmapWidth + padding * 2, bitmapHeight + padding * 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, padding, padding, paint);
        }
    }
}
