/*
 * Renders a pie chart as a Weex component backed by an MPAndroidChart PieChart. A JSON string
 * arriving through the data property or the JS method setData is parsed by fastjson into
 * QAPPieChartData, converted to PieData and pushed into the host view. Style properties go through
 * setProperty, which handles the pie-specific keys and passes any other key up to
 * WXQAPPieRadarChatBase and from there to WXQAPChartBase. The host view is created in
 * initComponentHostView; data sent while no host view exists is only handed to the base class and
 * is not drawn here.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.taobao.qianniu.qap.ui.chart.data.QAPPieChartData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = true)
public class WXQAPPieChart extends WXQAPPieRadarChatBase<PieChart> {

    public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Returns null both for null input and when parsing or conversion throws. The failure is
     * logged to the Weex log with the raw data and to the Android log with the stack trace, so
     * callers never see the exception.
     */
    public PieData parseDataSet(String data) {
        try {
            if (data == null) {
                return null;
            }
            QAPPieChartData pieChartData = JSON.parseObject(data, QAPPieChartData.class);
            // toPieData maps the parsed model to chart data; an exception thrown there is caught
            // below just like a parse error.
            return pieChartData.toPieData();
        } catch (Exception e) {
            WXLogUtils.e("WXQAPPieChart", "Parse PieChart data failed,data: " + data + ",exception message:" + e.getMessage());
            Log.e("WXQAPPieChart", "Parse PieChart data failed:", e);
        }
        return null;
    }

    @Override
    @JSMethod
    @WXComponentProp(name = "data")
    public void setData(String data) {
        // The base class receives the raw string first, whatever the state of the host view.
        super.setData(data);
        if (getHostView() != null) {
            PieData pieData = parseDataSet(data);
            // The chart is cleared when parsing gave nothing, when getEntryCount() reports 0, or
            // when it already holds data, so new data never lands on top of old.
            if (pieData == null || pieData.getEntryCount() == 0 || getHostView().getData() != null) {
                getHostView().clear();
            }
            getHostView().setData(pieData);
            // Tells the chart its data changed so it recomputes from the data just set before
            // drawing again.
            getHostView().notifyDataSetChanged();
        }
    }

    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            case "centerTextColor":
                String centerTextColor = String.valueOf(param);
                // Colors arrive as strings and are resolved by WXResourceUtils.getColor, so any
                // param is first turned into text with String.valueOf.
                getHostView().setCenterTextColor(WXResourceUtils.getColor(centerTextColor));
                return true;
            case "centerTextSize":
                float centerTextSize = WXUtils.getFloat(param);
                getHostView().setCenterTextSize(centerTextSize);
                return true;
            case "centerText":
                getHostView().setCenterText(String.valueOf(param));
                return true;
            case "drawCenterText":
                boolean drawCenter = WXUtils.getBoolean(param, true);
                getHostView().setDrawCenterText(drawCenter);
                return true;
            case "usePercentValues":
                boolean usePercentValues = WXUtils.getBoolean(param, true);
                getHostView().setUsePercentValues(usePercentValues);
                return true;
            case "holeRadius":
                float holeRadius = WXUtils.getFloat(param);
                getHostView().setHoleRadius(holeRadius);
                return true;
            case "drawHoleEnabled":
                boolean drawHole = WXUtils.getBoolean(param, true);
                getHostView().setDrawHoleEnabled(drawHole);
                return true;
            case "holeColor":
                String holeColor = String.valueOf(param);
                getHostView().setHoleColor(WXResourceUtils.getColor(holeColor));
                return true;
            case "transparentCircleRadius":
                float transparentCircleRadius = WXUtils.getFloat(param);
                getHostView().setTransparentCircleRadius(transparentCircleRadius);
                return true;
            case "transparentCircleColor":
                String transparentCircleColor = String.valueOf(param);
                getHostView().setTransparentCircleColor(WXResourceUtils.getColor(transparentCircleColor));
                return true;
            case "transparentCircleAlpha":
                // The alpha is read as a float and converted by ChartUtils.convertAlphaToInt
                // before it reaches the chart.
                int transparentCircleAlpha = ChartUtils.convertAlphaToInt(WXUtils.getFloat(param));
                getHostView().setTransparentCircleAlpha(transparentCircleAlpha);
                return true;
            case "entryLabelColor":
                String entryLabelColor = String.valueOf(param);
                getHostView().setEntryLabelColor(WXResourceUtils.getColor(entryLabelColor));
                return true;
            case "entryLabelTextSize":
                float entryLabelTextSize = WXUtils.getFloat(param);
                getHostView().setEntryLabelTextSize(entryLabelTextSize);
                return true;
            case "drawEntryLabels":
                boolean drawEntryLabels = WXUtils.getBoolean(param, true);
                getHostView().setDrawEntryLabels(drawEntryLabels);
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @Override
    public PieChart initComponentHostView(@NonNull Context context) {
        // The chart's description label is switched off, so it is not drawn on the component.
        PieChart pieChart = new PieChart(context);
        pieChart.getDescription().setEnabled(false);
        return pieChart;
    }
}
