/*
 * Shared property handling for charts with X and Y axes, used by both the bar and line components.
 * setProperty maps styling keys straight onto host-view setters. Axis JSON is parsed into
 * QAPChartYAxis and applied to the left or right axis. Any other key is passed on to
 * WXQAPChartBase.
 */
package com.taobao.qianniu.qap.ui.chart;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.taobao.qianniu.qap.ui.chart.data.QAPChartYAxis;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

/**
 * T is the concrete MPAndroidChart bar or line chart type held as the host view.
 */
public abstract class WXQAPBarLineChartBase<T extends BarLineChartBase<?>> extends WXQAPChartBase<T> {


    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    /**
     * Parses the JSON and fills the left or right axis; any parse or fill error is logged and not
     * rethrown.
     */
    private void setYAxis(String jsonStr, boolean isLeft) {
        try {
            QAPChartYAxis yAxis = JSON.parseObject(jsonStr, QAPChartYAxis.class);
            yAxis.fillYAxis(isLeft ? getHostView().getAxisLeft() : getHostView().getAxisRight());
        } catch (Exception e) {
            WXLogUtils.e("LineChart.setYAxis() parse data failed :" + jsonStr
                    + " , error:" + e.getMessage());
        }
    }


    @Override
    public boolean setProperty(String key, Object param) {

        // Boolean keys fall back to true when the parameter cannot be read.
        final Boolean defaultVal = true;

        switch (key) {
            case "gridBackgroundColor":
                // Colors are read from the parameter's string form through
                // WXResourceUtils.getColor.
                getHostView().setGridBackgroundColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "borderColor":
                getHostView().setBorderColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "maxVisibleValueCount":
                getHostView().setMaxVisibleValueCount(WXUtils.getInt(param));
                return true;
            case "borderWidth":
                // The width is read from the parameter's string form.
                getHostView().setBorderWidth(WXUtils.getFloat(String.valueOf(param)));
                return true;
            case "drawBorders":
                getHostView().setDrawBorders(WXUtils.getBoolean(param, defaultVal));
                return true;
            case "leftAxis":
                // Axis settings arrive as JSON text, which setYAxis parses.
                setYAxis(String.valueOf(param), true);
                return true;
            case "rightAxis":
                setYAxis(String.valueOf(param), false);
                return true;
            case "dragEnabled":
                getHostView().setDragEnabled(WXUtils.getBoolean(param, defaultVal));
                return true;
            case "scaleEnabled":
                getHostView().setScaleEnabled(WXUtils.getBoolean(param, defaultVal));
                return true;
            case "drawGridBackground":
                getHostView().setDrawGridBackground(WXUtils.getBoolean(param, defaultVal));
                return true;
            default:
                break;
        }
        // Keys not matched here go on to the common chart properties.
        return super.setProperty(key, param);
    }

}
