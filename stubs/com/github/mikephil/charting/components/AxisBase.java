/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): an axis, its
 * range (from the data, or fixed by the caller), its labels and grid lines and how they are drawn.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected boolean mCenterAxisLabels;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;
    protected IAxisValueFormatter mAxisValueFormatter;
    private final DecimalFormat mDefaultFormat = new DecimalFormat("#,##0.##");

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridLineWidth(float widthDp) {
        mGridLineWidth = widthDp;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineWidth(float widthDp) {
        mAxisLineWidth = widthDp;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    /** Labels between the grid lines rather than on them. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /** The number of labels (2 to 25); forced, they stand evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /**
     * With no formatter set, this gives null here. The library creates and returns a default axis
     * formatter.
     */
    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    /**
     * This formats the value it is given. The library's version takes an index into the computed
     * entries and gives an empty string outside them.
     */
    public String getFormattedLabel(float value) {
        return mAxisValueFormatter != null ? mAxisValueFormatter.getFormattedValue(value, this) : mDefaultFormat.format(value);
    }

    /** The range from the data's, where the caller fixed no end. */
    public void calculate(float dataMin, float dataMax) {
        // No space is added past the data's ends here. The library widens an unfixed range by its
        // spaceMin and spaceMax.
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    /** The values where labels and grid lines stand. */
    public float[] computeEntries() {
        if (mForceLabels) {
            float[] entries = new float[mLabelCount];
            float step = mAxisRange / (mLabelCount - 1);
            for (int i = 0; i < mLabelCount; i++) entries[i] = mAxisMinimum + step * i;
            return entries;
        }
        // The step is left unrounded here. The library's axis renderer divides the range by the
        // label count and rounds the step to one significant digit.
        float interval = mAxisRange / (mLabelCount - 1);
        if (mGranularityEnabled && interval < mGranularity) interval = mGranularity;
        if (interval <= 0 || Float.isNaN(interval) || Float.isInfinite(interval)) return new float[0];
        float first = (float) Math.ceil(mAxisMinimum / interval) * interval;
        int n = 0;
        for (float v = first; v <= mAxisMaximum + interval * 1e-4f; v += interval) n++;
        float[] entries = new float[n];
        for (int i = 0; i < n; i++) entries[i] = first + interval * i;
        return entries;
    }
}
