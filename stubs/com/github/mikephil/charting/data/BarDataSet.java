/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a set of bars, their border, and how a highlighted bar is drawn (in the set's colour, alpha
 * 120, where no highlight colour was given).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private Integer mHighLightColor;
    private int mHighLightAlpha = 120;
    private int mBarBorderColor;
    private float mBarBorderWidth;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor != null ? mHighLightColor : getColor();
    }

    public void setBarBorderColor(int color) {
        mBarBorderColor = color;
    }

    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    /** The border's width in dp, none at 0. */
    public void setBarBorderWidth(float widthDp) {
        mBarBorderWidth = widthDp;
    }

    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    /** The highlight's alpha, 0 to 255. */
    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }
}
