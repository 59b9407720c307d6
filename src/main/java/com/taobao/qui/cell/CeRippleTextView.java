/*
 * A TextView that, once started, draws a filled circle growing from its centre until it covers the
 * view, then fills its background with the ripple color. The onDraw method drives the animation:
 * each frame measures elapsed time from the first rippling frame and schedules another invalidate
 * 5 ms later until the duration has passed. startRipple keeps retrying through the handler until
 * the view has been measured. Hiding the view with GONE clears the background and re-arms the
 * ripple when a color is set.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.qui.R;

public class CeRippleTextView extends TextView {

    /**
     * True only when a ripple color attribute was given, or after setVisibility re-arms it; onDraw
     * clears it after one completed ripple.
     */
    private boolean canRipple = false;
    private boolean isRippling = false;
    private int rippleDuration = 200;

    private int rippleColor = Color.TRANSPARENT;
    private long rippleStartTime = 0;
    private long currentRippleTime = 0;
    private float radiusMax = 0f;
    private float x = -1, y = -1;
    private Paint paint;
    private static final int RATE_TIME = 5;
    private Runnable refreshTask = new Runnable() {
        public void run() {
            invalidate();
        }
    };
    private Runnable delayStartTask = new Runnable() {
        public void run() {
            startRipple();
        }
    };

    private Handler canvasHandler = new Handler();

    public CeRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CeRippleTextView);

        rippleDuration = typedArray.getInteger(R.styleable.CeRippleTextView_ripple_duration, 200);

        int colorId = R.styleable.CeRippleTextView_ripple_background_color;
        if (typedArray.hasValue(colorId)) {
            rippleColor = typedArray.getColor(colorId, Color.TRANSPARENT);
            canRipple = true;
        }

        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setColor(rippleColor);
    }

    /**
     * Only updates the paint; this does not arm the ripple.
     */
    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        paint.setColor(rippleColor);
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops pending refresh and delayed-start tasks so none runs after detach.
        canvasHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (isRippling) {
            if (rippleStartTime == 0) {
                rippleStartTime = System.currentTimeMillis();
            }
            currentRippleTime = System.currentTimeMillis() - rippleStartTime;
            if (currentRippleTime >= rippleDuration) {
                if (!canRipple) {//canRipple == false：不自动恢复
                    rippleStartTime = 0;
                    currentRippleTime = 0;
                    isRippling = false;
                    super.onDraw(canvas);
                    return;
                } else {
                    // On the first frame past the duration the background takes the ripple color
                    // and the flag flips, so the next frame stops rippling.
                    setBackgroundColor(rippleColor);
                    canRipple = false;
                }
            } else {
                canvasHandler.postDelayed(refreshTask, RATE_TIME);
            }

            // With a 200 ms duration and 100 ms elapsed, scale is 0.5 and the radius is half of
            // radiusMax.
            float scale = (float) currentRippleTime / rippleDuration;
            float radius = radiusMax * scale;
            canvas.drawCircle(x, y, radius, paint);


        } else {
            if (!canRipple) {//canRipple == false：不自动恢复
                super.onDraw(canvas);
            }
        }

    }

    @Override
    public void setVisibility(int visibility) {

        if (visibility == View.GONE) {
            setBackgroundColor(Color.TRANSPARENT);
            // Re-arms only for a non-transparent color.
            canRipple = rippleColor != Color.TRANSPARENT;
        }

        super.setVisibility(visibility);
    }

    public void startRipple() {
        if (isEnabled() && canRipple && !isRippling) {

            x = getMeasuredWidth() / 2;
            y = getMeasuredHeight() / 2;

            // Before layout the measured width is 0, so the start is retried 1 ms later.
            if (x > 1) {

                // Half-diagonal plus 10 px; a 200x100 view gives x=100, y=50 and a radius of about
                // 121.8.
                radiusMax = (float) Math.sqrt(x * x + y * y) + 10;
                isRippling = true;
                invalidate();

            } else {
                canvasHandler.postDelayed(delayStartTask, 1);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
