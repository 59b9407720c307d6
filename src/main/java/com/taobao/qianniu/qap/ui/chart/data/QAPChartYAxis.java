/*
 * Holds optional y-axis settings and copies them onto an MPAndroidChart YAxis through fillYAxis,
 * after the base class has applied the settings shared by all axes. Each field left null is
 * skipped, and position is also skipped when empty, so the YAxis keeps its own value for anything
 * not supplied.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.YAxis;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public class QAPChartYAxis extends QAPChartBaseAxis {

    private Float spaceTop;
    private Float zeroLineWidth;
    private String zeroLineColor;
    private String drawZeroLine;
    private String position;

    public void fillYAxis(YAxis yAxis) {
        // Shared axis settings go first, so the y-specific settings below are applied on top of
        // them.
        super.fillAxis(yAxis);

        if (!TextUtils.isEmpty(position)) {
            // Enum.valueOf needs an exact constant name after upper-casing, for example
            // "inside_chart" becomes INSIDE_CHART; any other text throws IllegalArgumentException,
            // which is not caught here and reaches the caller.
            yAxis.setPosition(YAxis.YAxisLabelPosition.valueOf(position.toUpperCase()));
        }

        if (getSpaceTop() != null) {
            // MPAndroidChart reads this as a percentage of the axis range left empty above the
            // highest value.
            yAxis.setSpaceTop(getSpaceTop());
        }

        if (getDrawZeroLine() != null) {
            // The flag is kept as a string and parsed here, with false as the fallback value given
            // to the parser.
            yAxis.setDrawZeroLine(WXUtils.getBoolean(getDrawZeroLine(), false));
        }

        if (getZeroLineColor() != null) {
            yAxis.setZeroLineColor(WXResourceUtils.getColor(getZeroLineColor()));
        }

        if (getZeroLineWidth() != null) {
            // The width is already a Float but still goes through WXUtils.getFloat, with 1f as the
            // fallback value.
            yAxis.setZeroLineWidth(WXUtils.getFloat(getZeroLineWidth(), 1f));
        }

    }

    public String getDrawZeroLine() {
        return drawZeroLine;
    }

    public String getPosition() {
        return position;
    }

    public Float getSpaceTop() {
        return spaceTop;
    }

    public String getZeroLineColor() {
        return zeroLineColor;
    }

    public Float getZeroLineWidth() {
        return zeroLineWidth;
    }

    public void setDrawZeroLine(String drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public void setPosition(String position) {
        this.position = position;
    }


    public void setSpaceTop(Float spaceTop) {
        this.spaceTop = spaceTop;
    }

    public void setZeroLineColor(String zeroLineColor) {
        this.zeroLineColor = zeroLineColor;
    }

    public void setZeroLineWidth(Float zeroLineWidth) {
        this.zeroLineWidth = zeroLineWidth;
    }
}
