/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): draws each bar from
 * zero to its value, as wide as the data's bar width, its value above it, and a highlighted bar
 * lighter.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stacked bars are drawn here as single bars from the entry's y, unlike MPAndroidChart, which
 * splits a bar into its stack values and highlights the touched stack.
 */
public class BarChartRenderer extends DataRenderer {
    protected final BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** The bar of an entry in pixels, as far as the animation has raised it. */
    protected RectF barRect(BarDataSet set, float x, float y, float barWidth) {
        float[] pts = {x - barWidth / 2f, y * mAnimator.getPhaseY(), x + barWidth / 2f, 0f};
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return new RectF(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (BarDataSet set : data.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = barRect(set, e.getX(), e.getY(), data.getBarWidth());
                mRenderPaint.setStyle(Paint.Style.FILL);
                if (mChart.isDrawBarShadowEnabled()) {
                    mRenderPaint.setColor(Color.argb(64, 128, 128, 128));
                    c.drawRect(bar.left, mViewPortHandler.contentTop(), bar.right, mViewPortHandler.contentBottom(), mRenderPaint);
                }
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(bar, mRenderPaint);
                if (set.getBarBorderWidth() > 0) {
                    mRenderPaint.setStyle(Paint.Style.STROKE);
                    mRenderPaint.setColor(set.getBarBorderColor());
                    mRenderPaint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    c.drawRect(bar, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            for (int i = 0; i < count; i++) {
                mValuePaint.setColor(set.getValueTextColor(i));
                BarEntry e = set.getEntryForIndex(i);
                RectF r = barRect(set, e.getX(), e.getY(), data.getBarWidth());
                float y = mChart.isDrawValueAboveBarEnabled() ? r.top - dp(3f) : r.top + mValuePaint.getTextSize() + dp(2f);
                // Values are written with String.valueOf, where MPAndroidChart passes them through
                // the data set's value formatter; a negative bar's value is also placed from its
                // top edge here, not past the bar's end as in the library.
                c.drawText(String.valueOf(e.getY()), r.centerX(), y, mValuePaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        mHighlightPaint.setStyle(Paint.Style.FILL);
        for (Highlight h : indices) {
            BarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            RectF r = barRect(set, h.getX(), h.getY(), data.getBarWidth());
            h.setDraw(r.centerX(), r.top);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(r, mHighlightPaint);
        }
    }
}
