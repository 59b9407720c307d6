/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a data set as the
 * chart, its renderers and highlighters read it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    int getEntryIndex(T e);

    /** The entry whose x is the closest to the given one, null if the set is empty. */
    T getEntryForXValue(float x);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    String getLabel();

    int getColor();

    /** The colour of the entry at an index, the set's colours taken in turn. */
    int getColor(int index);

    int getValueTextColor();

    /** The size of the values' text in dp. */
    float getValueTextSize();

    void setValueTextColor(int color);

    void setValueTextSize(float sizeDp);

    void setDrawValues(boolean enabled);

    void setHighlightEnabled(boolean enabled);

    YAxis.AxisDependency getAxisDependency();

    boolean isHighlightEnabled();

    boolean isDrawValuesEnabled();
}
