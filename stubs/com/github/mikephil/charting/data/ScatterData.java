/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the scatter data of a
 * combined chart (no caller gives any).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class ScatterData extends BarLineScatterCandleBubbleData<IDataSet<Entry>> {
}
