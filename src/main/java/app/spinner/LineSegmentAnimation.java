/*
 * An Animation that fades a line segment's paint: each frame, applyTransformation interpolates
 * alpha from fromAlpha to toAlpha and writes it into linePaint. drawSegment draws the line from
 * startPoint to endPoint with that paint. startFade sets the range, then starts the animation.
 */
package app.spinner;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class LineSegmentAnimation extends Animation {

    public PointF startPoint;
    public PointF endPoint;
    public Paint linePaint;
    public PointF anchorPoint;
    public float offset;
    public float fromAlpha;
    public float toAlpha;

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        final float alpha =
                this.fromAlpha + (interpolatedTime * (this.toAlpha - this.fromAlpha));
        applyAlpha(alpha);
    }

    public void randomizeOffset(int max){
        // nextInt(max) returns 0 to max-1, so offset lands in 1 to max; max must be positive.
        offset = -new Random().nextInt(max) + max;
    }

    public void startFade(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        super.start();
    }

    public void drawSegment(Canvas c) {
        c.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);
    }

    public void applyAlpha(float alpha) {
        this.linePaint.setAlpha((int) (alpha * 255));
    }

}
