/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the line and bar
 * data of a combined chart; its data sets are theirs, the lines' first.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends BarLineScatterCandleBubbleData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public BubbleData getBubbleData() {
        return null;
    }

    public CandleData getCandleData() {
        return null;
    }

    public ScatterData getScatterData() {
        return null;
    }

    /** The line and bar data that are set, in that order (a highlight's data index counts in it). */
    public List<BarLineScatterCandleBubbleData<?>> getAllData() {
        List<BarLineScatterCandleBubbleData<?>> all = new ArrayList<>();
        if (mLineData != null) all.add(mLineData);
        if (mBarData != null) all.add(mBarData);
        return all;
    }

    @Override
    public void notifyDataChanged() {
        mDataSets.clear();
        for (BarLineScatterCandleBubbleData<?> data : getAllData()) mDataSets.addAll(data.getDataSets());
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        List<BarLineScatterCandleBubbleData<?>> all = getAllData();
        if (highlight.getDataIndex() < 0 || highlight.getDataIndex() >= all.size()) return null;
        return all.get(highlight.getDataIndex()).getEntryForHighlight(highlight);
    }

    /** The data set that a highlight points at, or null where its data or set is not there. */
    public IDataSet<? extends Entry> getDataSetByHighlight(Highlight highlight) {
        List<BarLineScatterCandleBubbleData<?>> all = getAllData();
        if (highlight.getDataIndex() < 0 || highlight.getDataIndex() >= all.size()) return null;
        BarLineScatterCandleBubbleData<?> data = all.get(highlight.getDataIndex());
        if (highlight.getDataSetIndex() < 0 || highlight.getDataSetIndex() >= data.getDataSetCount()) return null;
        return data.getDataSets().get(highlight.getDataSetIndex());
    }
}
