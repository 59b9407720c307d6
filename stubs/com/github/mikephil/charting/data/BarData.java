/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the bars of a chart,
 * each as wide as the bar width (in units of x) around its x.
 */
package com.github.mikephil.charting.data;

public class BarData extends BarLineScatterCandleBubbleData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
