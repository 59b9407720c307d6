/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a line through its
 * entries (straight or curved), with or without circles, and how its highlight is drawn.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> {
    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private Mode mMode = Mode.LINEAR;
    private boolean mDrawCircles = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mDrawVerticalHighlightIndicator = true;
    private boolean mDrawHorizontalHighlightIndicator = true;
    private float mHighlightLineWidth = 0.5f;
    private Integer mCircleColor;
    private float mCircleRadius = 4f;
    private int mCircleHoleColor = Color.WHITE;
    private float mCircleHoleRadius = 2f;
    /**
     * The circle hole is off by default in this stub, while the library's line data set draws it
     * by default.
     */
    private boolean mDrawCircleHole;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    /** Both highlight lines on or off. */
    public void setDrawHighlightIndicators(boolean enabled) {
        setDrawVerticalHighlightIndicator(enabled);
        setDrawHorizontalHighlightIndicator(enabled);
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    /** The circles' colour: the line's where none was given. */
    public int getCircleColor() {
        return mCircleColor != null ? mCircleColor : getColor();
    }

    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }

    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    /** The hole's radius in dp. */
    public void setCircleHoleRadius(float radiusDp) {
        // The radius is kept in dp here, while the library converts it to pixels.
        mCircleHoleRadius = radiusDp;
    }

    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }

    /** The circles' radius in dp. */
    public void setCircleRadius(float radiusDp) {
        // The radius is kept in dp here, while the library converts it to pixels.
        mCircleRadius = radiusDp;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        mDrawVerticalHighlightIndicator = enabled;
    }

    public boolean isVerticalHighlightIndicatorEnabled() {
        return mDrawVerticalHighlightIndicator;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlightIndicator;
    }

    public void setHighlightLineWidth(float widthDp) {
        // The width is kept in dp here, while the library converts it to pixels.
        mHighlightLineWidth = widthDp;
    }

    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }
}
