/*
 * Clips the image to a rounded rectangle the size of the view before ImageView draws it.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util3.DisplayUtils;

public class RoundImageView extends ImageView {

    /**
     * Eight values in x and y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, each 4dp.
     */
    public float[] cornerRadii = new float[]{
            DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(4),
            DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(4),
            DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(4),
            DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(4)
    };

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it always follows the current size.
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        RectF rectF = new RectF(0, 0, w, h);
        path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        // The clip is set before super.onDraw, so the image is clipped; the background is drawn
        // earlier by draw and is not clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
