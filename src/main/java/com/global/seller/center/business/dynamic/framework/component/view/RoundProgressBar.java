/*
 * Draws everything in onDraw from the current fields, and every setter stores its value and calls
 * invalidate so the next frame uses it. The sizes scale with the view's smaller side, so a view
 * that is not square draws a centred ring sized to that side. One Paint serves every step, so each
 * step first sets the shader, style and colour it needs.
 */
package com.global.seller.center.business.dynamic.framework.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress bar: a ring in the circle colour, the progress drawn over it clockwise from the
 * top in a gradient from the start to the end colour, the percentage in its middle, and, when
 * enabled, a dot at the progress's end (the small circle inside the big one).
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int currentProgress;
    private boolean smallCircleEnable;
    private int textColor = Color.DKGRAY;
    private int circleColor = Color.LTGRAY;
    private int smallCircleColor = Color.WHITE;
    private int bigCircleColor = Color.RED;
    private int progressCircleColor = Color.RED;
    private int progressStartColor = Color.RED;
    private int progressEndColor = Color.RED;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side and the radius is half that side less one
        // stroke. For a 200x300 view the stroke is 20 and the radius is 80, so the end dot, whose
        // radius is also 20, just reaches the view's edge at 100.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Clears any shader so the background ring is drawn in circleColor alone.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // 25 percent gives 360*25/100 = 90 degrees, and starting the arc at -90 puts its start at
        // the top.
        float sweep = 360f * currentProgress / 100f;
        paint.setColor(progressCircleColor);
        // The gradient runs diagonally from the oval's top-left to its bottom-right, so each part
        // of the arc takes its colour from its place on screen.
        paint.setShader(new LinearGradient(oval.left, oval.top, oval.right, oval.bottom,
                progressStartColor, progressEndColor, Shader.TileMode.CLAMP));
        canvas.drawArc(oval, -90, sweep, false, paint);
        // Dropped so the dot and the text below are drawn in plain colours.
        paint.setShader(null);

        if (smallCircleEnable) {
            // Subtracting 90 matches the arc's start at the top. At 25 percent the angle is 0, so
            // the dot sits at (cx + radius, cy), where the arc ends.
            double angle = Math.toRadians(sweep - 90);
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bigCircleColor);
            canvas.drawCircle(x, y, stroke, paint);
            paint.setColor(smallCircleColor);
            canvas.drawCircle(x, y, stroke / 2f, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(radius / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text's middle sits on cy.
        canvas.drawText(currentProgress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }

    public void setCurrentProgress(int currentProgress) {
        // Clamped to 0..100, so 150 draws a full ring labelled 100% and -5 draws 0%.
        this.currentProgress = Math.max(0, Math.min(100, currentProgress));
        invalidate();
    }

    public void setSmallCircleEnable(boolean smallCircleEnable) {
        this.smallCircleEnable = smallCircleEnable;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setSmallCircleColor(int smallCircleColor) {
        this.smallCircleColor = smallCircleColor;
        invalidate();
    }

    public void setBigCircleColor(int bigCircleColor) {
        this.bigCircleColor = bigCircleColor;
        invalidate();
    }

    public void setProgressCircleColor(int progressCircleColor) {
        this.progressCircleColor = progressCircleColor;
        invalidate();
    }

    public void setProgressStartColor(int progressStartColor) {
        this.progressStartColor = progressStartColor;
        invalidate();
    }

    public void setProgressEndColor(int progressEndColor) {
        this.progressEndColor = progressEndColor;
        invalidate();
    }
}
