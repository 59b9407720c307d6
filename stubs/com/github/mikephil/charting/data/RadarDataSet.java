/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the radar data set: an outline through its entries, filled or not. */
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<RadarEntry> {
    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }
}
