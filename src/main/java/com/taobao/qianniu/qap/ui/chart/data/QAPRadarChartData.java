/*
 * Builds an MPAndroidChart RadarData from the radar data sets and the shared value options. A set
 * with no entries is logged and skipped; for every other set the color, fill and line width are
 * copied only when supplied. The chart-wide flags and text settings are applied last, so they
 * reach every set that was added.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

public class QAPRadarChartData extends QAPChartData<QAPRadarChartDataSet> {
    /**
     * Returns a new RadarData on each call; it is empty when every data set lacks entries.
     */
    public RadarData toRadarData() {
        RadarData radarData = new RadarData();
        for (QAPRadarChartDataSet radarChartDataSet : getDataSets()) {

            List<RadarEntry> entries = radarChartDataSet.getRadarEntries();
            if (entries == null || entries.isEmpty()) {
                WXLogUtils.e("DataSet entries is null or empty!");
                continue;
            }

            RadarDataSet radarDataSet = new RadarDataSet(entries, radarChartDataSet.getLabel());
            if (!TextUtils.isEmpty(radarChartDataSet.getColor())) {
                radarDataSet.setColor(WXResourceUtils.getColor(radarChartDataSet.getColor()));
            }
            if (!TextUtils.isEmpty(radarChartDataSet.getDrawFilled())) {
                // The fill color and alpha below only show once fill drawing is turned on by this
                // flag.
                radarDataSet.setDrawFilled(WXUtils.getBoolean(radarChartDataSet.getDrawFilled(), false));
            }
            if (!TextUtils.isEmpty(radarChartDataSet.getFillColor())) {
                radarDataSet.setFillColor(WXResourceUtils.getColor(radarChartDataSet.getFillColor()));
            }
            if (radarChartDataSet.getFillAlpha() != null) {
                // The fraction from 0 to 1 becomes an int alpha from 0 to 255, truncated by the
                // cast: 0.2 gives 51, and the 0.33 fallback gives 84.
                radarDataSet.setFillAlpha((int) (255f * WXUtils.getFloat(radarChartDataSet.getFillAlpha(), 0.33f)));
            }
            if (radarChartDataSet.getLineWidth() != null) {
                // The line width is a Float and is passed without parsing.
                radarDataSet.setLineWidth(radarChartDataSet.getLineWidth());
            }
            radarData.addDataSet(radarDataSet);
        }

        if (!TextUtils.isEmpty(this.getDrawValues())) {
            // Applied after the loop because RadarData passes these values on only to the sets it
            // already holds.
            radarData.setDrawValues(WXUtils.getBoolean(this.getDrawValues(), true));
        }
        if (!TextUtils.isEmpty(this.getHighlightEnabled())) {
            radarData.setHighlightEnabled(WXUtils.getBoolean(this.getHighlightEnabled(), false));
        }
        if (!TextUtils.isEmpty(this.getValueTextColor())) {
            radarData.setValueTextColor(WXResourceUtils.getColor(this.getValueTextColor()));
        }
        // The text size is a Float and is passed directly.
        if (this.getValueTextSize() != null) {
            radarData.setValueTextSize(this.getValueTextSize());
        }

        return radarData;
    }
}
