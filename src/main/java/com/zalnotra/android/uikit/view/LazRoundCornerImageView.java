/*
 * Clips an image view to a rounded rectangle whose four corner radii can differ. Radii are read
 * once from styled attributes during construction, the view size is cached on each layout, and
 * every draw builds a fresh path from both and clips the canvas before the parent class paints the
 * image. Corners are quadratic curves with the control point at the rectangle's corner, so they
 * only approximate circular arcs.
 */
package com.zalnotra.android.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import res.FontAttrs;

public class LazRoundCornerImageView extends TUrlImageView {
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    public int cornerRadius;
    public float viewHeight;
    public float viewWidth;
    public int defaultDimension = 0;

    public LazRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //Perform clipping only when both height and width are bigger than those of four corners respectively
        int minWidth = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        // Example: top-left 10, top-right 5, bottom-left 20, bottom-right 8 give minWidth 20 + 8 =
        // 28 and minHeight 10 + 20 = 30; below that size, or before the first layout while the
        // cached size is 0, the image is drawn unclipped.
        int minHeight = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius,bottomRightRadius);

        if (viewWidth >=minWidth && viewHeight>minHeight){
            Path path = new Path();
            // The path starts where the top-left curve ends, runs clockwise, and the final curve
            // returns to this starting point.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight , 0,viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();

    }

    public final void initCorners(Context context, AttributeSet atributeSet) {

        TypedArray typedArray = context.obtainStyledAttributes(atributeSet, FontAttrs.ROUND_CORNER_IMAGE_VIEW);

        cornerRadius = typedArray.getDimensionPixelOffset(FontAttrs.CORNER_RADIUS, defaultDimension);
        topLeftRadius = typedArray.getDimensionPixelOffset(FontAttrs.TOP_LEFT_RADIUS, defaultDimension);
        topRightRadius = typedArray.getDimensionPixelOffset(FontAttrs.TOP_RIGHT_RADIUS, defaultDimension);
        bottomRightRadius = typedArray.getDimensionPixelOffset(FontAttrs.BOTTOM_RIGHT_RADIUS, defaultDimension);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(FontAttrs.BOTTOM_LEFT_RADIUS, defaultDimension);

        // A corner left at 0 falls back to the shared cornerRadius, so a corner radius of 12 with
        // a top-left radius of 4 gives 4 at top-left and 12 elsewhere; an explicit 0 for one
        // corner cannot override a nonzero cornerRadius.
        if (defaultDimension==topLeftRadius){
            topLeftRadius = cornerRadius;
        }

        if (defaultDimension==topRightRadius){
            topRightRadius = cornerRadius;
        }

        if (defaultDimension==bottomRightRadius){
            bottomRightRadius = cornerRadius;
        }

        if (defaultDimension==bottomLeftRadius){
            bottomLeftRadius = cornerRadius;
        }

        typedArray.recycle();

    }

    public LazRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCorners(context, attrs);
    }

}
