/*
 * Holds the parsed bar chart model and turns it into MPAndroidChart BarData. toBarData makes one
 * BarDataSet for each input data set that has entries, copying each optional style only when it is
 * present. It then applies the chart-wide bar width and the value text settings. The data sets and
 * the shared value text fields come from QAPChartData.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.taobao.qianniu.qap.ui.chart.ChartUtils;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

public class QAPBarChartData extends QAPChartData<QAPBarChartDataSet> {
    /**
     * When null, setBarWidth is never called on the result.
     */
    private Float barWidth;

    public Float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(Float barWidth) {
        this.barWidth = barWidth;
    }

    public BarData toBarData() {
        BarData barData = new BarData();
        for (QAPBarChartDataSet dataSet : getDataSets()) {
            List<BarEntry> barEntries = dataSet.getBarEntries();
            // A data set with null or empty entries is logged and skipped, so the result can hold
            // fewer data sets than the input, or none at all.
            if (barEntries == null || barEntries.isEmpty()) {
                WXLogUtils.e("DataSet entries is null or empty!");
                continue;
            }
            BarDataSet barDataSet = new BarDataSet(barEntries, dataSet.getLabel());
            if (!TextUtils.isEmpty(dataSet.getColor())) {
                barDataSet.setColor(WXResourceUtils.getColor(dataSet.getColor()));
            }
            if (!TextUtils.isEmpty(dataSet.getBarBorderColor())) {
                barDataSet.setBarBorderColor(WXResourceUtils.getColor(dataSet.getBarBorderColor()));
            }
            barDataSet.setHighlightEnabled(dataSet.isHighlightEnabled());
            if (!TextUtils.isEmpty(dataSet.getHighlightColor())) {
                barDataSet.setHighLightColor(WXResourceUtils.getColor(dataSet.getHighlightColor()));
            }
            if (dataSet.getHighlightAlpha() != null) {
                barDataSet.setHighLightAlpha(ChartUtils.convertAlphaToInt(dataSet.getHighlightAlpha()));
            }
            if (dataSet.getBarBorderWidth() != null) {
                barDataSet.setBarBorderWidth(dataSet.getBarBorderWidth());
            }
            // This runs after setColor, so when both a single color and a color list are given,
            // the list is applied last.
            if (dataSet.getIntColors() != null) {
                barDataSet.setColors(dataSet.getIntColors());
            }
            if (dataSet.getIntValueColors() != null) {
                barDataSet.setValueTextColors(dataSet.getIntValueColors());
            }
            barData.addDataSet(barDataSet);
        }
        // These chart-wide settings come after every addDataSet call, because BarData applies
        // value text color, size and drawValues to the data sets it already holds.
        if (getBarWidth() != null) {
            barData.setBarWidth(getBarWidth());
        }

        if (!TextUtils.isEmpty(getValueTextColor())) {
            barData.setValueTextColor(WXResourceUtils.getColor(getValueTextColor()));
        }
        if (getValueTextSize() != null) {
            barData.setValueTextSize(getValueTextSize());
        }
        if (!TextUtils.isEmpty(getDrawValues())) {
            // drawValues is a string read as a boolean with true as the fallback; for example,
            // "false" turns the value labels off.
            barData.setDrawValues(WXUtils.getBoolean(getDrawValues(), true));
        }
        return barData;
    }
}
