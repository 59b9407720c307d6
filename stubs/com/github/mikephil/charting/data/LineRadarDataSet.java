/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a data set drawn as a line (a chart's line, a radar's outline), its width, and the area
 * under it filled or not, in its fill colour and alpha.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    private float mLineWidth = 1f;
    private boolean mDrawFilled;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;

    public LineRadarDataSet(List<T> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float widthDp) {
        mLineWidth = widthDp;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** Obfuscated name of setDrawFilled. */
    public void f1(boolean enabled) {
        mDrawFilled = enabled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    /** The fill's alpha, 0 to 255 (obfuscated name of setFillAlpha). */
    public void g1(int alpha) {
        mFillAlpha = alpha;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    /** Obfuscated name of setFillColor. */
    public void h1(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    /** Obfuscated name of setLineWidth. */
    public void i1(float widthDp) {
        setLineWidth(widthDp);
    }
}
