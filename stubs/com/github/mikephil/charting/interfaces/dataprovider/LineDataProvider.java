/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a chart that has lines.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider extends BarLineScatterCandleBubbleDataProvider {
    LineData getLineData();
}
