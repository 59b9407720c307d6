/*
 * Renders a radar chart as a Weex component backed by an MPAndroidChart RadarChart. JSON from the
 * data property or the JS method setData is parsed with fastjson into QAPRadarChartData, turned
 * into RadarData and set on the host view. setProperty handles the web styling keys and passes the
 * rest up to WXQAPPieRadarChatBase, which adds rotation, highlighting and the lazily replayed
 * spin.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;
import com.taobao.qianniu.qap.ui.chart.data.QAPRadarChartData;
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
public class WXQAPRadarChart extends WXQAPPieRadarChatBase<RadarChart> {

    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Null input and any exception while parsing or converting both give null. The error goes to
     * the Weex log with the raw data and to the Android log with the stack trace.
     */
    private RadarData parseDataSet(String data) {
        try {
            if (data == null) {
                return null;
            }
            QAPRadarChartData radarChartData = JSON.parseObject(data, QAPRadarChartData.class);
            return radarChartData.toRadarData();
        } catch (Exception e) {
            WXLogUtils.e("WXQAPRadarChart", "Parse RadarChart data failed,data: " + data + ",exception message:" + e.getMessage());
            Log.e("WXQAPRadarChart", "", e);
        }
        return null;
    }

    @Override
    @JSMethod
    @WXComponentProp(name = "data")
    public void setData(String data) {
        super.setData(data);
        if (getHostView() != null) {
            RadarData radarData = parseDataSet(data);
            // Clears when parsing gave nothing, when getEntryCount() reports 0, or when the chart
            // already holds data. A null result is still set afterwards.
            if (radarData == null || radarData.getEntryCount() == 0 || getHostView().getData() != null) {
                getHostView().clear();
            }
            getHostView().setData(radarData);
            // Tells the chart its data changed so it recomputes before drawing again.
            getHostView().notifyDataSetChanged();
        }
    }

    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            case "webAlpha":
                // webAlpha is a fraction mapped to 0..255 by multiplying and truncating. For
                // example, 0.5 gives 127 and the default of 1 gives 255. Values outside 0..1 are
                // not clamped here.
                float webAlphaPercent = WXUtils.getFloat(param, 1f);
                int webAlpha = (int) (webAlphaPercent * 255);
                getHostView().setWebAlpha(webAlpha);
                return true;
            case "webColor":
                String webColor = String.valueOf(param);
                getHostView().setWebColor(WXResourceUtils.getColor(webColor));
                return true;
            case "webColorInner":
                String webColorInner = String.valueOf(param);
                getHostView().setWebColorInner(WXResourceUtils.getColor(webColorInner));
                return true;
            case "webLineWidth":
                // Both line widths default to 1 when no float can be read from the value.
                float webLineWidth = WXUtils.getFloat(param, 1f);
                getHostView().setWebLineWidth(webLineWidth);
                return true;
            case "webLineWidthInner":
                float webLineWidthInner = WXUtils.getFloat(param, 1f);
                getHostView().setWebLineWidthInner(webLineWidthInner);
                return true;
            case "drawWeb":
                boolean drawWeb = WXUtils.getBoolean(param, true);
                getHostView().setDrawWeb(drawWeb);
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @Override
    public RadarChart initComponentHostView(@NonNull Context context) {
        // The description label is disabled so the chart draws without it.
        RadarChart radarChart = new RadarChart(context);
        radarChart.getDescription().setEnabled(false);
        return radarChart;
    }
}
