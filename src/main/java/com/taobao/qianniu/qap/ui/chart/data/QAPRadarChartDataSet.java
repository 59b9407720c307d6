package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.RadarEntry;

import java.util.List;

/**
 * A radar's outline as the page gives it: each value on the spoke of its index.
 */
public class QAPRadarChartDataSet extends QAPLineRadarChartDataSet {
    public List<RadarEntry> getRadarEntries() {
        return toEntries((x, y, label) -> new RadarEntry(y));
    }
}
