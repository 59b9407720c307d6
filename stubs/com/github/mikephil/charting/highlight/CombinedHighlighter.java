/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the nearest value
 * over each data (lines, bars) of a combined chart.
 */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.CombinedDataProvider;

import java.util.List;

public class CombinedHighlighter extends ChartHighlighter<CombinedDataProvider> {
    public CombinedHighlighter(CombinedDataProvider chart, BarDataProvider barChart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        if (mChart.getCombinedData() == null) return null;
        List<BarLineScatterCandleBubbleData<?>> all = mChart.getCombinedData().getAllData();
        Highlight best = null;
        for (int i = 0; i < all.size(); i++) {
            Highlight h = nearest(all.get(i), i, x, y);
            if (h != null && (best == null || Math.hypot(h.getXPx() - x, h.getYPx() - y) < Math.hypot(best.getXPx() - x, best.getYPx() - y))) {
                best = h;
            }
        }
        return best;
    }
}
