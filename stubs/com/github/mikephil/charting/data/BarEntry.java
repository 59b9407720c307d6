/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the value of one bar.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
