/*
 * Marker for an MPAndroidChart chart. When a point is highlighted, it shows the point's x value as
 * an hour label and sits centered above the point. Callers can set the height of its divider line
 * from outside.
 */
package com.global.seller.center.home.widgets.dashboard.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.seller.center.home.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class TopMarkView extends MarkerView {

    private TextView tvContent;
    private TextView divideLine;

    private IAxisValueFormatter xAxisValueFormatter;

    public TopMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.layout_combinechart_markview);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvContent = findViewById(R.id.tvContent);
        divideLine = findViewById(R.id.divide_line);
    }

    @Override
    public MPPointF getOffset() {
        // A negative half width and a negative full height put the marker's bottom center on the
        // highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Shows the integer part of the x value as "HH:00"
        String time = e.getX() + "";
        // For x = 14.0, the string "14.0" becomes "14." plus "00", giving "14.00", and then
        // "14:00". For 9.5 the result is "9:00".
        time = time.substring(0, time.indexOf(".") + 1) + "00";
        time = time.replace(".", ":");
        tvContent.setText(time);
        // The library call runs after the text is set, so the marker is measured and laid out with
        // the new content.
        super.refreshContent(e, highlight);
    }

    public void setTopMarkViewdivideLineHight(int divideLineHight){
        // Nothing happens when the layout has no divide_line view. The new height takes effect
        // through setLayoutParams.
        if (divideLine != null){
            ViewGroup.LayoutParams layoutParams = divideLine.getLayoutParams();
            layoutParams.height = divideLineHight;
            divideLine.setLayoutParams(layoutParams);
        }
    }
}
