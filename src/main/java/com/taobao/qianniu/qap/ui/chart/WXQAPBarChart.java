package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.taobao.qianniu.qap.ui.chart.data.QAPBarChartData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = true)
public class WXQAPBarChart<T extends BarChart> extends WXQAPBarLineChartBase<BarChart> {


    public WXQAPBarChart(WXSDKInstance instance, WXVContainer parent,
                         BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Returns null for null input and when parsing or conversion throws. Failures are logged to
     * both the Weex log and logcat.
     */
    private BarData parseDataSet(String data) {
        if (data == null) {
            return null;
        }
        BarData lineData = null;
        try {
            QAPBarChartData chartData = JSON.parseObject(data, QAPBarChartData.class);
            lineData = chartData.toBarData();

        } catch (Exception e) {
            WXLogUtils.e("WXQAPBarChart",
                    "Parse BarChart data failed,data: " + data + ",exception message:" + e.getMessage());
            Log.e("WXQAPBarChart", "Parse BarChart data failed:", e);
        }

        return lineData;
    }

    @JSMethod
    @WXComponentProp(name = "data")
    @Override
    public void setData(String data) {
        // The base call only queues this call while there is no host view. Everything below needs
        // the view.
        super.setData(data);
        if (getHostView() != null) {

            BarData barData = parseDataSet(data);

            // Clears on unusable data, and also whenever earlier data is present, so the previous
            // set never stays under the new one.
            if (barData == null || barData.i() == 0 || getHostView().getData()!=null) {
                getHostView().clear();
            }

            getHostView().setFitBars(true);
            // A granularity of 1 keeps X labels at whole-number steps.
            getHostView().getXAxis().setGranularity(1);
            if (barData != null) {
                getHostView().getXAxis().setLabelCount(barData.i());
            }
            // barData may still be null here. It is passed on as-is after the clear.
            getHostView().setData(barData);
            getHostView().notifyDataSetChanged();
        }
    }


    @Override
    public boolean setProperty(String key, Object param) {

        // Boolean keys fall back to true when the value is missing. Keys not handled here go to
        // the bar/line base.
        final Boolean defaultVal = true;

        switch (key) {
            case "fitBars":
                getHostView().setFitBars(WXUtils.getBoolean(param, defaultVal));
                return true;
            case "drawBarShadow":
                getHostView().setDrawBarShadow(WXUtils.getBoolean(param, defaultVal));
                return true;
            case "drawValueAboveBar":
                getHostView().setDrawValueAboveBar(WXUtils.getBoolean(param, defaultVal));
                return true;
            default:
        }

        return super.setProperty(key, param);
    }

    @Override
    public BarChart initComponentHostView(@NonNull Context context) {
        BarChart barChart = new BarChart(context);
        barChart.getDescription().setEnabled(false);
        return barChart;
    }


    @Override
    public void onHostViewInitialized(BarChart host) {
        // The base classes replay calls that were queued before the view existed.
        super.onHostViewInitialized(host);
    }

}
