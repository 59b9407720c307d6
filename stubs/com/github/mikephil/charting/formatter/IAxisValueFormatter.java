/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the text of
 * an axis label for its value.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
