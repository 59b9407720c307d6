package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

/**
 * Turns line-chart config into chart data. String options are tested with isEmpty, so an empty
 * string counts as unset, the same as null.
 */
public class QAPLineChartData extends QAPChartData<QAPLineChartDataSet> {

    /**
     * The result may hold fewer sets than getDataSets(), or none at all.
     */
    public LineData toLineData() {
        LineData lineData = new LineData();
        for (QAPLineChartDataSet qapLineChartDataSet : getDataSets()) {

            List<Entry> entries = qapLineChartDataSet.getEntries();
            // A set with a null or empty entry list is logged and skipped, not added empty.
            if (entries == null || entries.isEmpty()) {
                WXLogUtils.e("DataSet entries is null or empty!");
                continue;
            }

            LineDataSet lineDataSet = new LineDataSet(entries, qapLineChartDataSet.getLabel());
            if (!TextUtils.isEmpty(qapLineChartDataSet.getColor())) {
                lineDataSet.S0(WXResourceUtils.getColor(qapLineChartDataSet.getColor()));
            }

            if (qapLineChartDataSet.getCircleRadius() != null) {
                lineDataSet.n1(WXUtils.getFloat(qapLineChartDataSet.getCircleRadius()));
            }
            if (!TextUtils.isEmpty(qapLineChartDataSet.getCircleColor())) {
                lineDataSet.k1(WXResourceUtils.getColor(qapLineChartDataSet.getCircleColor()));
            }
            if (qapLineChartDataSet.getCircleHoleRadius() != null) {
                lineDataSet.m1(WXUtils.getFloat(qapLineChartDataSet.getCircleHoleRadius()));
            }
            if (!TextUtils.isEmpty(qapLineChartDataSet.getCircleHoleColor())) {
                lineDataSet.l1(WXResourceUtils.getColor(qapLineChartDataSet.getCircleHoleColor()));
            }
            if (!TextUtils.isEmpty(qapLineChartDataSet.getDrawCircles())) {
                // Each flag has its own fallback for unreadable text. It is true here and for
                // highlight indicators, and false for the other flags.
                lineDataSet.p1(WXUtils.getBoolean(qapLineChartDataSet.getDrawCircles(), true));
            }

            if (!TextUtils.isEmpty(qapLineChartDataSet.getDrawCircleHole())) {
                lineDataSet.o1(WXUtils.getBoolean(qapLineChartDataSet.getDrawCircleHole(), false));
            }
            if (!TextUtils.isEmpty(qapLineChartDataSet.getDrawFilled())) {
                lineDataSet.f1(WXUtils.getBoolean(qapLineChartDataSet.getDrawFilled(), false));
            }
            if (!TextUtils.isEmpty(qapLineChartDataSet.getFillColor())) {
                lineDataSet.h1(WXResourceUtils.getColor(qapLineChartDataSet.getFillColor()));
            }
            if (!TextUtils.isEmpty(qapLineChartDataSet.getDrawHighlightIndicators())) {
                lineDataSet.c1(WXUtils.getBoolean(qapLineChartDataSet.getDrawHighlightIndicators(), true));
            }
            if (qapLineChartDataSet.getFillAlpha() != null) {
                // The alpha is a 0–1 fraction scaled to 0–255 and truncated by the cast. For
                // example, 0.5 gives 127, and the 0.33 fallback gives 84.
                lineDataSet.g1((int) (255f * WXUtils.getFloat(qapLineChartDataSet.getFillAlpha(), 0.33f)));
            }
            if (!TextUtils.isEmpty(qapLineChartDataSet.getMode())) {
                LineDataSet.Mode mode = null;
                // An unknown mode name is only logged, and the set keeps whatever mode it already
                // had.
                try {
                    mode = LineDataSet.Mode.valueOf(qapLineChartDataSet.getMode().toUpperCase());
                } catch (Exception e) {
                    WXLogUtils.e("QAPLineChartData", "Invalid LineChart mode: " + qapLineChartDataSet.getMode());
                }
                if (mode != null) {
                    lineDataSet.q1(mode);
                }
            }
            if (qapLineChartDataSet.getLineWidth() != null) {
                lineDataSet.i1(qapLineChartDataSet.getLineWidth());
            }
            lineData.a(lineDataSet);
        }

        // These options apply to the data as a whole, after every set has been added.
        if (!TextUtils.isEmpty(this.getDrawValues())) {
            lineData.u(WXUtils.getBoolean(this.getDrawValues(), true));
        }
        if (!TextUtils.isEmpty(this.getValueTextColor())) {
            lineData.w(WXResourceUtils.getColor(this.getValueTextColor()));
        }
        if (this.getValueTextSize() != null) {
            lineData.x(this.getValueTextSize());
        }

        return lineData;
    }
}
