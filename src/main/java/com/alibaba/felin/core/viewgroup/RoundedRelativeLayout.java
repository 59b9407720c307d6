/*
 * RelativeLayout that shows its children only inside a rounded rectangle or circle, with an
 * optional stroke along the edge. onSizeChanged rebuilds clipPath from the padded bounds and turns
 * it into clipRegion. dispatchDraw draws the children into an offscreen layer, strokes the path,
 * and then masks the layer with the filled path. dispatchTouchEvent drops touches outside
 * clipRegion, which is empty until the first size change, so all touches are rejected until then.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.felin.core.foreground.ForegroundRelativeLayout;
import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * A RelativeLayout that renders its children clipped to a rounded rect or a circle,
 * optionally with a stroke; touches outside the clip area are ignored.
 *
 */
public class RoundedRelativeLayout extends ForegroundRelativeLayout {
    public Paint paint;
    public Path clipPath;
    public Region clipRegion;
    /**
     * Eight values as x/y radius pairs, in the order addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    public float[] cornerRadii = new float[8];
    public boolean roundAsCircle = false;
    public int strokeColor;
    public int strokeWidth;
    public int offset = 10;

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.rrl_round_as_circle,
                R.attr.rrl_round_corner,
                R.attr.rrl_round_corner_bottom_left,
                R.attr.rrl_round_corner_bottom_right,
                R.attr.rrl_round_corner_top_left,
                R.attr.rrl_round_corner_top_right,
                R.attr.rrl_stroke_color,
                R.attr.rrl_stroke_width});

        // Each index refers to its position in the attribute array above, for example 6 is the
        // stroke color and 7 the stroke width.
        roundAsCircle = typedArray.getBoolean(0, false);

        strokeColor = typedArray.getColor(6, Color.WHITE);
        strokeWidth = typedArray.getDimensionPixelSize(7, 0);

        int defaultRoundCorner = typedArray.getDimensionPixelSize(1, 0);
        // Each corner falls back to rrl_round_corner, so a shared radius of 8 with a top-left of 0
        // leaves only the top-left corner square.
        int roundCornerTopLeft = typedArray.getDimensionPixelSize(4, defaultRoundCorner);
        int roundCornerTopRight = typedArray.getDimensionPixelSize(5, defaultRoundCorner);
        int roundCornerBottomLeft = typedArray.getDimensionPixelSize(2, defaultRoundCorner);
        int roundCornerBottomRight = typedArray.getDimensionPixelSize(3, defaultRoundCorner);
        typedArray.recycle();
        cornerRadii[0] = cornerRadii[1] = roundCornerTopLeft;
        cornerRadii[2] = cornerRadii[3] = roundCornerTopRight;
        cornerRadii[4] = cornerRadii[5] = roundCornerBottomRight;
        cornerRadii[6] = cornerRadii[7] = roundCornerBottomLeft;

        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The offscreen layer confines the DST_IN mask below to this view's own pixels, not what
        // is already on the canvas.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // The stroke is centred on the path, and the mask removes its outer half, so doubling
            // the width leaves strokeWidth visible inside the edge.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }

        // DST_IN keeps the layer's pixels only where the filled path is drawn, and this cuts off
        // everything outside the shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);
        // Restoring composites the masked layer back onto the canvas.
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch coordinates are truncated to whole pixels before the region test.
        if (!clipRegion.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = w - getPaddingRight();
        rect.bottom = h - getPaddingBottom();

        clipPath.reset();
        if (roundAsCircle) {
            // The radius is half the smaller padded side: a 200x100 padded area gives 50. The
            // centre uses the full view size and integer division, and ignores padding.
            float radius = rect.width() >= rect.height() ? rect.height() / 2 : rect.width() / 2;
            PointF center = new PointF(w / 2, h / 2);
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
            clipPath.moveTo(-offset, -offset);
            clipPath.moveTo(w + offset, h + offset);
        } else {
            clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        }

        // setPath intersects the path with the padded rectangle, so clipRegion never extends past
        // the padding.
        Region r = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        clipRegion.setPath(clipPath, r);
    }
}
