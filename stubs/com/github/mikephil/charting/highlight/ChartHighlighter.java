/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): of the data sets that
 * allow highlighting, the entry nearest to the touched x, and of those the one nearest to the
 * touched point.
 */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> implements IHighlighter {
    protected final T mChart;

    public ChartHighlighter(T chart) {
        mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        return mChart.getData() == null ? null : nearest(mChart.getData(), -1, x, y);
    }

    /** The nearest highlight in one data, tagged with its data index. */
    protected Highlight nearest(BarLineScatterCandleBubbleData<?> data, int dataIndex, float x, float y) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isHighlightEnabled()) continue;
            float[] value = {x, y};
            mChart.getTransformer(set.getAxisDependency()).pixelsToValue(value);
            Entry e = set.getEntryForXValue(value[0]);
            if (e == null) continue;
            float[] px = {e.getX(), e.getY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(px);
            float distance = (float) Math.hypot(px[0] - x, px[1] - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), px[0], px[1], i, -1, set.getAxisDependency());
                best.setDataIndex(dataIndex);
            }
        }
        return best;
    }
}
