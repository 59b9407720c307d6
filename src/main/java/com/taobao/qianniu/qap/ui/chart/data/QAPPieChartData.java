/*
 * Builds an MPAndroidChart PieData from the pie data sets and the shared value options, logging
 * and skipping any set with no entries. Per-set colors, label, selection shift and slice spacing
 * are copied only when they are present. The chart-wide value and highlight options are applied
 * after the loop so that they reach every added set.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

public class QAPPieChartData extends QAPChartData<QAPPieChartDataSet> {

    public PieData toPieData() {
        PieData pieData = new PieData();
        for (QAPPieChartDataSet pieChartDataSet : getDataSets()) {

            List<PieEntry> pieEntries = pieChartDataSet.getPieEntries();
            if (pieEntries == null || pieEntries.isEmpty()) {
                WXLogUtils.e("DataSet entries is null or empty!");
                continue;
            }

            PieDataSet pieDataSet = new PieDataSet(pieEntries, pieChartDataSet.getLabel());
            if (!TextUtils.isEmpty(pieChartDataSet.getColor())) {
                // A single color is applied first; if a color list is also given, setColors below
                // replaces it, so the list wins.
                pieDataSet.setColor(WXResourceUtils.getColor(pieChartDataSet.getColor()));
            }
            if (!TextUtils.isEmpty(pieChartDataSet.getLabel())) {
                pieDataSet.setLabel(pieChartDataSet.getLabel());
            }
            if (pieChartDataSet.getIntColors() != null) {
                // The colors are already ints here, so they are passed without parsing.
                pieDataSet.setColors(pieChartDataSet.getIntColors());
            }
            if (pieChartDataSet.getSelectionShift() != null) {
                // The selection shift is parsed with 18f as the fallback value.
                pieDataSet.setSelectionShift(WXUtils.getFloat(pieChartDataSet.getSelectionShift(), 18f));
            }
            if (pieChartDataSet.getSliceSpace() != null) {
                // The slice spacing is passed as is, with no parsing or range check.
                pieDataSet.setSliceSpace(pieChartDataSet.getSliceSpace());
            }
            pieData.addDataSet(pieDataSet);
        }

        // These PieData setters affect only the sets already added, which is why they follow the
        // loop.
        if (!TextUtils.isEmpty(this.getDrawValues())) {
            pieData.setDrawValues(WXUtils.getBoolean(this.getDrawValues(), true));
        }
        if (!TextUtils.isEmpty(this.getHighlightEnabled())) {
            // Highlighting is parsed with false as the fallback, while drawing values falls back
            // to true.
            pieData.setHighlightEnabled(WXUtils.getBoolean(this.getHighlightEnabled(), false));
        }
        if (!TextUtils.isEmpty(this.getValueTextColor())) {
            pieData.setValueTextColor(WXResourceUtils.getColor(this.getValueTextColor()));
        }
        if (this.getValueTextSize() != null) {
            pieData.setValueTextSize(this.getValueTextSize());
        }

        return pieData;
    }

}
