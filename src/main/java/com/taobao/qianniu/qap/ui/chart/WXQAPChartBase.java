/*
 * Base Weex component for the charts here, holding the MPAndroidChart view as its host. It maps
 * common properties (colors, legend, X axis, markers, offsets, animation, data) onto the host view
 * and exposes JS methods for animating, clearing and redrawing. Calls to those methods, and to
 * setData, that arrive before the host view exists are queued in mLazyCalls under mLock. They are
 * replayed in arrival order from onHostViewInitialized. Legend, axis, animation, offset and marker
 * settings come as JSON strings parsed with fastjson, and parse failures are logged rather than
 * thrown.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.Chart;
import com.taobao.qianniu.qap.ui.chart.data.QAPChartLegend;
import com.taobao.qianniu.qap.ui.chart.data.QAPChartXAxis;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.LinkedList;

public abstract class WXQAPChartBase<T extends Chart<?>> extends WXComponent<T> {
  // A call made before the host view existed; replayed in onHostViewInitialized.
  public class LazyCall {
    /**
     * Name of the method to replay; only setData, clearData, invalidate, animateX, animateY and
     * animateXY are recognized on replay.
     */
    public String method;
    /**
     * Original arguments in order, boxed, so ints come back out as Integer.
     */
    public Object[] params;

    public LazyCall(String method, Object[] params) {
      this.method = method;
      this.params = params;
    }
  }

  /**
   * Guards mLazyCalls so that queueing and replay do not interleave.
   */
  public final Object mLock = new Object();

  /**
   * Created on the first queued call and null until then.
   */
  public LinkedList<LazyCall> mLazyCalls;

  public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  /**
   * Fills the host's legend from QAPChartLegend JSON; errors are only logged.
   */
  private void setLegend(String jsonStr){
    try {
      QAPChartLegend legend = JSON.parseObject(jsonStr, QAPChartLegend.class);
      legend.fillLegend(getHostView().getLegend());
    } catch (Exception e) {
      WXLogUtils.e("LineChart.setLegend() parse data failed :" + jsonStr
              + " , error:" + e.getMessage());
    }
  }

  private void setXAxis(String jsonStr){
    try {
      QAPChartXAxis xAxis = JSON.parseObject(jsonStr, QAPChartXAxis.class);
      xAxis.fillXAxis(getHostView().getXAxis());
    } catch (Exception e) {
      WXLogUtils.e("LineChart.setXAxis() parse data failed :" + jsonStr
              + " , error:" + e.getMessage());
    }
  }

  @Override
  public void addEvent(String type) {
    super.addEvent(type);
  }

  /**
   * Expects JSON such as {"direction":"xy","duration":500}, which becomes animateXY(500, 500). The
   * direction matches case-insensitively, and a missing duration reads as 0.
   */
  @WXComponentProp(name = "animate")
  public void animate(String animationParams) {
    try {
      JSONObject jsonObject = JSON.parseObject(animationParams);
      String direction = jsonObject.getString("direction");
      int durationMillis = jsonObject.getIntValue("duration");
      if(direction!=null) {
        switch (direction.toUpperCase()) {
          case "X":
            this.animateX(durationMillis);
            return;
          case "Y":
            this.animateY(durationMillis);
            return;
          case "XY":
            this.animateXY(durationMillis, durationMillis);
            return;
        }
      }
      // Reached for a missing or unknown direction, so it is logged the same way as a parse error.
      throw new IllegalArgumentException("Unknown direction: " + direction);
    } catch (Exception e) {
      WXLogUtils.e("WXQAPChartBase execute animate failed with: " + animationParams , e );
    }
  }

  @JSMethod
  public void animateX(int durationMillis) {
    // With no host view yet, the request is queued and replayed once the view exists.
    if (getHostView() != null) {
      getHostView().animateX(durationMillis);
    } else {
      rememberLazyCall("animateX", durationMillis);
    }
  }

  @JSMethod
  public void animateXY(int durationMillisX, int durationMillisY) {
    if (getHostView() != null) {
      getHostView().animateXY(durationMillisX, durationMillisY);
    } else {
      rememberLazyCall("animateXY", durationMillisX, durationMillisY);
    }
  }

  @JSMethod
  public void animateY(int durationMillis) {
    if (getHostView() != null) {
      getHostView().animateY(durationMillis);
    } else {
      rememberLazyCall("animateY", durationMillis);
    }
  }

  @JSMethod
  public void clearData() {
    if (getHostView() != null) {
      getHostView().clear();
    } else {
      rememberLazyCall("clearData");
    }
  }

  @JSMethod
  public void invalidate() {
    if (getHostView() != null) {
      // postInvalidate only schedules a redraw, so it may be called off the UI thread.
      getHostView().postInvalidate();
    } else {
      rememberLazyCall("invalidate");
    }
  }

  /**
   * Appends to the tail and keeps duplicates; a call with no arguments stores an empty params
   * array.
   */
  public void rememberLazyCall(@NonNull String methodName, @Nullable Object... params) {
    synchronized (mLock) {
      if (mLazyCalls == null) {
        mLazyCalls = new LinkedList<>();
      }
      mLazyCalls.add(new LazyCall(methodName, params));
    }
  }

  @Override
  public void removeEventFromView(String type) {
    super.removeEventFromView(type);
  }

  /**
   * Only queues the call when the host view is missing. Overriders call this first, then render
   * the data themselves once the host exists.
   */
  @CallSuper
  public void setData(String data){
      if(getHostView()==null){
        rememberLazyCall("setData",data);
      }
  }

  public void setEnableMarker(boolean enable) {
    // Enabling installs a fresh marker with the default look, replacing any styled one; disabling
    // only stops drawing it.
    getHostView().setDrawMarkers(enable);
    if (enable) {
      setMarkerStyle(null);
    }
  }

  /**
   * Accepts a JSON array in CSS shorthand order, or a single integer. For example, [10,20] gives
   * top and bottom 10 and left and right 20, and [1,2,3] gives top 1, both sides 2 and bottom 3.
   * [1,2,3,4] runs top, right, bottom, left. One value, or five or more, applies the first value
   * to all sides. An empty array changes nothing.
   */
  public void setExtraOffsets(String data) {

    try{

      Object offsetObject = JSON.parse(data);
      if( offsetObject!=null && offsetObject instanceof JSONArray){
        JSONArray jsonArray = (JSONArray)offsetObject;
        if(jsonArray.size()>0){
          float left,top,right,bottom;
          switch (jsonArray.size()) {
            case 2:
              top = bottom = jsonArray.getFloatValue(0);
              left = right = jsonArray.getFloatValue(1);
              break;
            case 3:
              top = jsonArray.getFloatValue(0);
              left = right = jsonArray.getFloatValue(1);
              bottom = jsonArray.getFloatValue(2);
              break;
            case 4:
              top = jsonArray.getFloatValue(0);
              right = jsonArray.getFloatValue(1);
              bottom = jsonArray.getFloatValue(2);
              left = jsonArray.getFloatValue(3);
              break;
            default:
              left = top = right = bottom = jsonArray.getFloatValue(0);
          }
          getHostView().setExtraOffsets(left, top, right, bottom);
        }

      } else if( offsetObject instanceof Integer){
        // A scalar is used only when fastjson parsed it as an Integer; it is then read again from
        // the raw string.
        Float offset = WXUtils.getFloat(data,null);
        if( offset!=null ){
          getHostView().setExtraOffsets(offset, offset, offset, offset);
        }
      }

    } catch (Exception e) {
      QAPLogUtils.e("WXQAPChartBase", "setExtraOffsets() failed!", e);
    }

  }


  /**
   * Builds a new marker on each call; backgroundColor, textColor and textSize are each optional.
   * Null or empty input gives the default look.
   */
  public void setMarkerStyle(String data) {
    WXQAPChartMarkerView markerView = new WXQAPChartMarkerView(getContext());
    try {
      if (!TextUtils.isEmpty(data)) {
        JSONObject jsonObject = JSON.parseObject(data);
        String backgroundColor = jsonObject.getString("backgroundColor");
        if (backgroundColor != null) {
          int color = WXResourceUtils.getColor(backgroundColor);
          markerView.setMarkerBackgroundColor(color);
        }

        String color = jsonObject.getString("textColor");
        if (color != null) {
          int textColor = WXResourceUtils.getColor(color);
          markerView.setMarkerTextColor(textColor);
        }

        Float textSize = jsonObject.getFloat("textSize");
        if (textSize != null) {
          markerView.setMarkerTextSize(WXUtils.getFloat(textSize));
        }
      }
    } catch (Exception e) {
      QAPLogUtils.e("WXQAPChartBase", "Parse marker style failed: ", e);
    }
    // Installed even when parsing failed, keeping any settings applied before the error.
    getHostView().setMarker(markerView);
  }

  @Override
  public boolean setProperty(String key, Object param) {

    final Boolean defaultVal = true;

    switch (key) {
      case "backgroundColor":
        getHostView().setBackgroundColor(WXResourceUtils.getColor(String.valueOf(param)));
        return true;
      case "noDataText":
        getHostView().setNoDataText(String.valueOf(param));
        return true;
      case "dragDecelerationFrictionCoef":
        getHostView().setDragDecelerationFrictionCoef(
            WXUtils.getFloat(param, getHostView().getDragDecelerationFrictionCoef()));
        return true;
      case "drawMarkers":
        // Markers stay off when the value cannot be read.
        setEnableMarker(WXUtils.getBoolean(param, false));
        return true;
      case "data":
        // Goes through setData so that a subclass override parses and renders the data.
        setData(String.valueOf(param));
        return true;
      case "legend":
        setLegend(String.valueOf(param));
        return true;
      case "xAxis":
        setXAxis(String.valueOf(param));
        return true;
      case "animate":
        animate(String.valueOf(param));
        return true;
      case "extraOffsets":
        setExtraOffsets(String.valueOf(param));
        return true;
      case "markerStyle":
        setMarkerStyle(String.valueOf(param));
        return true;
      default:
    }
    // Unhandled keys go to the standard Weex component properties.
    return super.setProperty(key, param);
  }

  @Override
  public void onHostViewInitialized(T host) {
    super.onHostViewInitialized(host);

    // Pops from the head, so calls replay in the order they were made. The host now exists, so
    // each replayed method acts directly instead of queueing again. For example, setData followed
    // by animateX(500) sets the data before animating. Unrecognized names are dropped.
    synchronized (mLock) {
      if (mLazyCalls != null && !mLazyCalls.isEmpty()) {
        while (!mLazyCalls.isEmpty()) {
          LazyCall call = mLazyCalls.pop();
          if ("setData".equals(call.method)) {
            this.setData((String) call.params[0]);
          } else if ("clearData".equals(call.method)) {
            this.clearData();
          } else if ("invalidate".equals(call.method)) {
            this.invalidate();
          } else if ("animateX".equals(call.method)) {
            this.animateX((int) call.params[0]);
          } else if ("animateY".equals(call.method)) {
            this.animateY((int) call.params[0]);
          } else if ("animateXY".equals(call.method)) {
            this.animateXY((int) call.params[0], (int) call.params[1]);
          }
        }
      }
    }
  }
}
