/*
 * X axis holding an optional fixed label interval, read by the line chart renderer, plus an
 * ignore-last-label flag that defaults to false.
 */
package com.taobao.qianniu.qap.ui.chart;

import com.github.mikephil.charting.components.XAxis;

public class WXQAPLineChartXAXis extends XAxis {

  private boolean mIgnoreLastLabel = false;

  /**
   * Null means the default spacing.
   */
  private Integer labelInterval;


  public boolean isIgnoreLastLabel() {
    return mIgnoreLastLabel;
  }

  public void setIgnoreLastLabel(boolean mIgnoreLastLabel) {
    this.mIgnoreLastLabel = mIgnoreLastLabel;
  }


  public Integer getLabelInterval() {
    return labelInterval;
  }

  public void setLabelInterval(Integer labelInterval) {
    this.labelInterval = labelInterval;
  }
}
