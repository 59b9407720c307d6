/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the lines of a chart.
 */
package com.github.mikephil.charting.data;

public class LineData extends BarLineScatterCandleBubbleData<LineDataSet> {
    public LineData() {
        super();
    }

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
