package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.LineData;
import com.taobao.qianniu.qap.ui.chart.data.QAPLineChartData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

@Component(lazyload = true)
public class WXQAPLineChart extends WXQAPBarLineChartBase<WXQAPLineChartView> {

  public WXQAPLineChart (WXSDKInstance instance, WXVContainer parent,
                         BasicComponentData basicComponentData) {
    super(instance,parent,basicComponentData);
  }

  /**
   * Returns null for null input and when parsing or conversion throws. The failure is logged.
   */
  private LineData parseDataSet(String data) {
    if (data == null) {
      return null;
    }
    LineData lineData = null;
    try {
      QAPLineChartData chartData = JSON.parseObject(data, QAPLineChartData.class);
      lineData = chartData.toLineData();

    } catch (Exception e) {
      WXLogUtils.e("WXQAPLineChart",
              "Parse LineChart data failed,data: " + data + ",exception message:" + e.getMessage());
      Log.e("WXQAPLineChart", "", e);
    }

    return lineData;
  }

  @JSMethod
  @WXComponentProp(name = "data")
  @Override
  public void setData(String data) {
    // The base call only queues this call while there is no host view. Everything below needs the
    // view.
    super.setData(data);
    if (getHostView() != null) {

      LineData lineData = parseDataSet(data);

      // Clears on unusable data, and also whenever earlier data is present, so the old set never
      // stays under the new one.
      if (lineData == null || lineData.i() == 0 || getHostView().getData()!=null) {
        getHostView().clear();
      }

      // lineData may be null here, and it is passed on as-is.
      getHostView().setData(lineData);
      getHostView().notifyDataSetChanged();
    }
  }


  @Override
  public WXQAPLineChartView initComponentHostView(@NonNull Context context) {
      WXQAPLineChartView lineChart = new WXQAPLineChartView(context);
      lineChart.getDescription().setEnabled(false);
      return lineChart;
  }

}
