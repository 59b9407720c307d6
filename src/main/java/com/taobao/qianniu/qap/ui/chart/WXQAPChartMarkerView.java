package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

/**
 * Marker that shows an entry's value to two decimals on a rounded, filled background.
 */
public class WXQAPChartMarkerView extends MarkerView {

  private TextView tvMarkerContent;
  private GradientDrawable backgroundDrawable;

  public WXQAPChartMarkerView(Context context) {
    super(context, R.layout.qap_widget_chart_marker);
    tvMarkerContent = (TextView) findViewById(R.id.qap_tv_marker);
    // Padding values are in pixels.
    setPadding(10,5, 10,5);

    backgroundDrawable = new GradientDrawable();
    backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
    backgroundDrawable.setCornerRadius(15);
    backgroundDrawable.setColor(Color.argb(255,255,152,0));

    compactSetBackground(backgroundDrawable);
  }

  private void compactSetBackground(Drawable drawable) {
    // setBackground exists only from JELLY_BEAN onward, so older releases need
    // setBackgroundDrawable.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      setBackgroundDrawable(drawable);
    } else {
      setBackground(drawable);
    }
  }



  @Override
  public MPPointF getOffset() {
    // The offset is the negated half width and the full negated height. For a marker 100 wide and
    // 40 high, this gives (-50, -40).
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {

    if (e instanceof CandleEntry) {

      CandleEntry ce = (CandleEntry) e;

      // Candle entries show a different value than getY. Both formats use the device locale, so
      // the decimal separator may be a comma.
      tvMarkerContent.setText(String.format(Locale.getDefault(),"%.2f", ce.d()));
    } else {
      tvMarkerContent.setText(String.format(Locale.getDefault(),"%.2f", e.getY()));
    }

    super.refreshContent(e, highlight);
  }

  public void setMarkerBackgroundColor(@ColorInt int color) {
    backgroundDrawable.setColor(color);
    compactSetBackground(backgroundDrawable);
  }

  public void setMarkerTextColor(@ColorInt int textColor) {
    tvMarkerContent.setTextColor(textColor);
  }

  public void setMarkerTextSize(float textSize) {
    // The plain float overload of TextView.setTextSize takes scaled pixels (sp).
    tvMarkerContent.setTextSize(textSize);
  }
}
