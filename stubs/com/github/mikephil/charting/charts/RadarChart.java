/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a radar: a spoke for each index, the web of spokes and of five rings between them, and each
 * data set as an outline through its values (0 at the centre, the largest value at the rim),
 * filled or not; the x axis's labels at the spokes' ends.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class RadarChart extends PieRadarChartBase<RadarData> {
    /**
     * Five fixed rings, evenly spaced up to the rim, stand in for the library's inner web, which
     * has one ring per label entry of the chart's y axis.
     */
    private static final int RINGS = 5;
    private float mWebLineWidth = 2.5f;
    private float mWebLineWidthInner = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;
    private boolean mDrawWeb = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the Context constructor exists here. The library also has the AttributeSet and
     * default-style constructors.
     */
    public RadarChart(Context context) {
        super(context);
    }

    /** In dp. */
    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    /** In dp. */
    public void setWebLineWidthInner(float width) {
        mWebLineWidthInner = width;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    /** 0 to 255. */
    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    public void setDrawWeb(boolean enabled) {
        mDrawWeb = enabled;
    }

    private int spokes() {
        int count = 0;
        for (RadarDataSet set : mData.getDataSets()) count = Math.max(count, set.getEntryCount());
        return count;
    }

    /**
     * Values run from 0 at the centre to the largest y of any set at the rim. The library scales
     * by its radar y axis's range, from that axis's minimum to its maximum.
     */
    private float maxValue() {
        float max = 0;
        for (RadarDataSet set : mData.getDataSets()) if (set.getEntryCount() > 0) max = Math.max(max, set.getYMax());
        return max > 0 ? max : 1f;
    }

    @Override
    protected float getRadius() {
        return Math.max(0, super.getRadius() - (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize()) * 1.5f : 0));
    }

    @Override
    protected int getIndexForAngle(float angle) {
        int n = spokes();
        if (n == 0) return -1;
        float slice = 360f / n;
        return (int) (normalized(angle + slice / 2f) / slice) % n;
    }

    /** Of the sets that may be highlighted, the one whose value at the index lies nearest the touch. */
    @Override
    protected Highlight highlightAt(int index, float distance) {
        Highlight best = null;
        float bestGap = Float.MAX_VALUE;
        for (int i = 0; index >= 0 && i < mData.getDataSetCount(); i++) {
            RadarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || index >= set.getEntryCount()) continue;
            float value = set.getEntryForIndex(index).getY();
            float gap = Math.abs(value / maxValue() * getRadius() - distance);
            if (gap < bestGap) {
                bestGap = gap;
                best = new Highlight(index, value, i);
            }
        }
        return best;
    }

    private float[] point(int index, float fraction) {
        double angle = Math.toRadians(mRotationAngle + 360f / spokes() * index);
        float r = getRadius() * fraction;
        return new float[]{centerX() + (float) Math.cos(angle) * r, centerY() + (float) Math.sin(angle) * r};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        int n = spokes();
        if (n == 0) return;
        mPaint.setStyle(Paint.Style.STROKE);
        if (mDrawWeb) {
            mPaint.setColor(mWebColor);
            mPaint.setAlpha(mWebAlpha);
            mPaint.setStrokeWidth(dp(mWebLineWidth));
            for (int i = 0; i < n; i++) {
                float[] end = point(i, 1f);
                canvas.drawLine(centerX(), centerY(), end[0], end[1], mPaint);
            }
            mPaint.setColor(mWebColorInner);
            mPaint.setAlpha(mWebAlpha);
            mPaint.setStrokeWidth(dp(mWebLineWidthInner));
            for (int ring = 1; ring <= RINGS; ring++) {
                for (int i = 0; i < n; i++) {
                    float[] a = point(i, ring / (float) RINGS);
                    float[] b = point((i + 1) % n, ring / (float) RINGS);
                    canvas.drawLine(a[0], a[1], b[0], b[1], mPaint);
                }
            }
        }
        float max = maxValue();
        for (RadarDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                RadarEntry e = set.getEntryForIndex(i);
                float[] p = point(i, e.getY() / max * mAnimator.getPhaseY());
                if (i == 0) path.moveTo(p[0], p[1]); else path.lineTo(p[0], p[1]);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(e.getY()), p[0], p[1] - dp(5f), mPaint);
                }
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
        }
        if (valuesToHighlight()) {
            Highlight h = mIndicesToHighlight[0];
            float[] p = point((int) h.getX(), h.getY() / max);
            h.setDraw(p[0], p[1]);
            mPaint.setStyle(Paint.Style.FILL);
            // A fixed dark grey 4 dp dot marks the highlight here. The library draws highlight
            // lines in the set's highlight colour, and a circle only where the set enables it.
            mPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(p[0], p[1], dp(4f), mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                float[] p = point(i, 1f + dp(mXAxis.getTextSize()) / Math.max(1f, getRadius()));
                canvas.drawText(mXAxis.getFormattedLabel(i), p[0], p[1] + mPaint.getTextSize() / 3f, mPaint);
            }
        }
    }
}
