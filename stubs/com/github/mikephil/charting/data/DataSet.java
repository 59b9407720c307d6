/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a list of entries
 * drawn alike (colour, axis, values, highlight), with their extremes.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mValues;
    private String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private List<Integer> mColors;
    private Integer mValueTextColor;
    private List<Integer> mValueTextColors;
    private float mValueTextSize = 9f;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<>();
        mLabel = label;
        calcMinMax();
    }

    public void calcMinMax() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    public List<T> getValues() {
        return mValues;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getEntryIndex(T e) {
        return mValues.indexOf(e);
    }

    @Override
    public T getEntryForXValue(float x) {
        T closest = null;
        for (T e : mValues) {
            if (closest == null || Math.abs(e.getX() - x) < Math.abs(closest.getX() - x)) closest = e;
        }
        return closest;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
        mColors = null;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public int getColor(int index) {
        return mColors == null || mColors.isEmpty() ? mColor : mColors.get(Math.abs(index) % mColors.size());
    }

    /** A colour for each entry, taken in turn. */
    public void setColors(List<Integer> colors) {
        mColors = colors;
        if (colors != null && !colors.isEmpty()) mColor = colors.get(0);
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    @Override
    public void setValueTextColor(int color) {
        mValueTextColor = color;
        mValueTextColors = null;
    }

    /** A colour for each value, taken in turn. */
    public void setValueTextColors(List<Integer> colors) {
        mValueTextColors = colors;
    }

    /** The values' colour: the set's own where none was given. */
    @Override
    public int getValueTextColor() {
        // The values' colour falls back to the set's own colour in this stub, while the library's
        // data set starts its value colours with black.
        return mValueTextColor != null ? mValueTextColor : mColor;
    }

    /** The colour of the value at an index, the values' colours taken in turn. */
    public int getValueTextColor(int index) {
        return mValueTextColors == null || mValueTextColors.isEmpty() ? getValueTextColor() : mValueTextColors.get(Math.abs(index) % mValueTextColors.size());
    }

    @Override
    public void setValueTextSize(float sizeDp) {
        // The size is kept in dp as given in this stub, while the library converts it to pixels on
        // setting, so its getter returns pixels.
        mValueTextSize = sizeDp;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }
}
