/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the pie data: one set of slices, a highlight naming a slice by its index. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

public class PieData extends ChartData<PieDataSet> {
    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        return entryAtIndex(highlight);
    }
}
