/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a round chart (pie, radar) turned by its rotation angle: a drag around its centre turns it
 * where rotation is on, a tap highlights the slice or spoke under the finger (again, or off the
 * chart: none), and spin turns it from one angle to another over a time on an easing curve.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected float mRotationAngle = 270f;
    protected boolean mRotationEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    private float mTouchStartAngle;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = normalized(angle);
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** Turns the chart from one angle to another over the time. */
    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingOption easing) {
        setRotationAngle(fromAngle);
        ValueAnimator animator = ValueAnimator.ofFloat(fromAngle, toAngle);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing::getInterpolation);
        animator.addUpdateListener(a -> setRotationAngle((float) a.getAnimatedValue()));
        animator.start();
    }

    protected static float normalized(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    protected float centerX() {
        return mViewPortHandler.getContentRect().centerX();
    }

    protected float centerY() {
        return mViewPortHandler.getContentRect().centerY();
    }

    protected float getRadius() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
    }

    /** The angle of a point around the centre, clockwise from three o'clock, 0 to 360. */
    protected float angleOf(float x, float y) {
        return normalized((float) Math.toDegrees(Math.atan2(y - centerY(), x - centerX())));
    }

    /** The index of the slice or spoke at an angle of the chart (its rotation taken off). */
    protected abstract int getIndexForAngle(float angle);

    /** The highlight of the entry at an index, for a touch at a distance from the centre. */
    protected abstract Highlight highlightAt(int index, float distance);

    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            super.onDraw(canvas);
            return;
        }
        float[] legend = legendRoom();
        float pad = dp(5f);
        mViewPortHandler.restrainViewPort(pad + legend[0] + dp(mExtraLeftOffset), pad + legend[1] + dp(mExtraTopOffset),
                pad + legend[2] + dp(mExtraRightOffset), pad + legend[3] + dp(mExtraBottomOffset));
        drawChart(canvas);
        drawMarkers(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                mTouchStartAngle = angleOf(event.getX(), event.getY()) - mRotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragStarted(event) && mRotationEnabled) setRotationAngle(angleOf(event.getX(), event.getY()) - mTouchStartAngle);
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging && mHighlightPerTapEnabled) {
                    float distance = (float) Math.hypot(event.getX() - centerX(), event.getY() - centerY());
                    tap(distance > getRadius() ? null
                            : highlightAt(getIndexForAngle(normalized(angleOf(event.getX(), event.getY()) - mRotationAngle)), distance));
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
