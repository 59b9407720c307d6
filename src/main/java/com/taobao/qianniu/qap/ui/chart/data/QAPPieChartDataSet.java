package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * A pie's slices as the page gives them: each value a slice (with its label), the gap between
 * slices and how far a highlighted slice moves out, in dp.
 */
public class QAPPieChartDataSet extends QAPChartDataSet {
    private Float selectionShift;
    private Float sliceSpace;

    public List<PieEntry> getPieEntries() {
        return toEntries((x, y, label) -> new PieEntry(y, label));
    }

    public Float getSelectionShift() {
        return selectionShift;
    }

    public void setSelectionShift(Float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public Float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(Float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }
}
