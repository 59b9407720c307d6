/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a chart that combines
 * lines, bars and other data.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.ScatterData;

public interface CombinedDataProvider extends LineDataProvider, BarDataProvider {
    CombinedData getCombinedData();

    BubbleData getBubbleData();

    CandleData getCandleData();

    ScatterData getScatterData();
}
