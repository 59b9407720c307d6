/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the radar data, a highlight naming an entry by its index. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

public class RadarData extends ChartData<RadarDataSet> {
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        return entryAtIndex(highlight);
    }
}
