package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import h.k.a.a.j.q_2;

public class WXQAPLineChartView extends LineChart {

  public WXQAPLineChartView(Context context) {
    super(context);
  }

  public WXQAPLineChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WXQAPLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void init() {
    // This runs after super.init() so the replacement overwrites the default axis. The renderer is
    // rebuilt around the new axis; otherwise it would keep drawing the old one.
    super.init();
    // Swap in an X axis that supports a fixed label interval.
    mXAxis = new WXQAPLineChartXAXis();
    this.setXAxisRenderer(new WXQAPLineChartXAxisRender(mViewPortHandler, (WXQAPLineChartXAXis) mXAxis, mLeftAxisTransformer));
  }


  public class WXQAPLineChartXAxisRender extends q_2 {

    public WXQAPLineChartXAxisRender(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
      super(viewPortHandler, xAxis, trans);
    }

    @Override
    public double computeIntervalForForceLabels(double range, int labelCount) {
      // A fixed label interval, when set, replaces the computed spacing. Without it, range 10 and
      // labelCount 6 give 2.0.
      if(mXAxis instanceof WXQAPLineChartXAXis){
        Integer labelSpan = ((WXQAPLineChartXAXis) mXAxis).getLabelInterval();
        if(labelSpan!=null){
          return labelSpan;
        }
      }

      return (float) range / (labelCount - 1);
    }
  }
}
