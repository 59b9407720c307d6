/*
 * Turns chart style inputs from JSON or nullable values into plain numbers for rendering.
 */
package com.taobao.qianniu.qap.ui.chart;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

public class ChartUtils {

  public static float[] convertFloatArrays(String data, int maxLength) {

    JSONArray jsonArray = JSON.parseArray(data);

    // Returns null unless there are at least maxLength elements; any extra elements are ignored.
    if (jsonArray == null || jsonArray.size() < maxLength) {
      return null;
    }

    float[] colors = new float[maxLength];

    for (int i = 0; i < maxLength; i++) {
      colors[i] = jsonArray.getFloatValue(i);
    }

    return colors;
  }

  public static int convertAlphaToInt(Float alpha) {

    if (alpha == null) {
      // A null alpha becomes 0.33, and 0.33 × 255 truncates to 84.
      alpha = 0.33f;
    }

    return (int) (alpha * 255);
  }
}
