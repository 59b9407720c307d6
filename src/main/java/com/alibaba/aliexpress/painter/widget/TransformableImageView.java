/*
 * Draws the drawable itself, scaled to cover the padded content area and centred, instead of using
 * ImageView's own drawing.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

public class TransformableImageView extends RemoteImageView {
    public TransformableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // With no drawable nothing is drawn. super.onDraw is never called, so the base class's
        // exception catch does not apply here.
        if (getDrawable() == null) {
            return;
        }

        int saveCount = canvas.getSaveCount();
        canvas.save();

        canvas.translate(getPaddingLeft(), getPaddingTop());
        Matrix matrix = new Matrix();

        int dwidth = getDrawable().getIntrinsicWidth();
        int dheight = getDrawable().getIntrinsicHeight();
        int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();

        // scale to fill the view and center the overflow
        float scale;
        float dx = 0, dy = 0;

        // Compares aspect ratios by cross-multiplying: a relatively wider drawable is scaled to
        // the height and centred horizontally. For example, 100x50 in 200x200 gives 20000 > 10000,
        // so scale is 4 and dx = (200 - 400) / 2 = -100.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
            dx = (vwidth - dwidth * scale) * 0.5f;
        } else {
            scale = (float) vwidth / (float) dwidth;
            dy = (vheight - dheight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating toward zero, so -100 becomes -99.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        canvas.concat(matrix);

        getDrawable().draw(canvas);
        // Restoring to the saved count undoes both the padding translate and the matrix.
        canvas.restoreToCount(saveCount);
    }
}
