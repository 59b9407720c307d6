/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the bubble data of a
 * combined chart (no caller gives any).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class BubbleData extends BarLineScatterCandleBubbleData<IDataSet<Entry>> {
}
