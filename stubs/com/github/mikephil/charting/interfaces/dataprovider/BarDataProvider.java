/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a chart that has bars.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider extends BarLineScatterCandleBubbleDataProvider {
    BarData getBarData();

    default boolean isDrawBarShadowEnabled() {
        return false;
    }

    default boolean isDrawValueAboveBarEnabled() {
        return true;
    }
}
