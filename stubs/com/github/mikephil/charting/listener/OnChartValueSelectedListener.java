/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): told when a
 * touch highlights a value, or highlights none.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
