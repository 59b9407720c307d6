/*
 * Describes the axis settings shared by chart axes and copies them onto an MPAndroidChart
 * AxisBase. The fields are public and also have getter and setter pairs, and the class is
 * Serializable. fillAxis is the only method with logic. It writes each setting that has a value
 * and leaves the axis untouched for every null field or empty color string, so unset options keep
 * whatever the axis already had. QAPChartXAxis builds on it with X-axis specifics.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;

public class QAPChartBaseAxis implements Serializable {
    /**
     * Boxed types let null mean "not set", as distinct from false or zero.
     */
    public Boolean enabled;
    public String textColor;
    public Float textSize;
    public Boolean drawGridLines;
    /**
     * Color fields hold color strings that fillAxis resolves with WXResourceUtils.getColor.
     */
    public String gridColor;
    public Float gridLineWidth;
    public String axisLineColor;
    public Float axisLineWidth;
    public Boolean drawAxisLine;
    public Boolean centerAxisLabels;
    /**
     * When set, axisMaximum and axisMinimum fix that end of the axis range; null leaves that end
     * to the axis.
     */
    public Float axisMaximum;
    public Float axisMinimum;
    public Integer labelCount;
    public Boolean drawLabels;

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(Float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(Float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public Boolean getDrawLabels() {
        return drawLabels;
    }

    public void setDrawLabels(Boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public Integer getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(Integer labelCount) {
        this.labelCount = labelCount;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Float getTextSize() {
        return textSize;
    }

    public void setTextSize(Float textSize) {
        this.textSize = textSize;
    }

    public Boolean getDrawGridLines() {
        return drawGridLines;
    }

    public void setDrawGridLines(Boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public String getGridColor() {
        return gridColor;
    }

    public void setGridColor(String gridColor) {
        this.gridColor = gridColor;
    }

    public Float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(Float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    public String getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(String axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public Float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisLineWidth(Float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    public Boolean getDrawAxisLine() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(Boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public Boolean getCenterAxisLabels() {
        return centerAxisLabels;
    }

    public void setCenterAxisLabels(Boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }

    /**
     * Generic over AxisBase, so the same call fills an XAxis or a YAxis.
     */
    public <T extends AxisBase> void fillAxis(T axis) {
        if (enabled != null) {
            axis.setEnabled(enabled);
        }
        // Colors are checked with TextUtils.isEmpty rather than a null check, so an empty string
        // counts as unset.
        if (!TextUtils.isEmpty(textColor)) {
            axis.setTextColor(WXResourceUtils.getColor(textColor));
        }
        if (textSize != null) {
            axis.setTextSize(textSize);
        }
        if (drawGridLines != null) {
            axis.setDrawGridLines(drawGridLines);
        }
        if (!TextUtils.isEmpty(gridColor)) {
            axis.setGridColor(WXResourceUtils.getColor(gridColor));
        }
        if (gridLineWidth != null) {
            axis.setGridLineWidth(gridLineWidth);
        }
        if (!TextUtils.isEmpty(axisLineColor)) {
            axis.setAxisLineColor(WXResourceUtils.getColor(axisLineColor));
        }
        if (axisLineWidth != null) {
            axis.setAxisLineWidth(axisLineWidth);
        }
        if (drawAxisLine != null) {
            axis.setDrawAxisLine(drawAxisLine);
        }
        if (centerAxisLabels != null) {
            axis.setCenterAxisLabels(centerAxisLabels);
        }
        // Each bound is applied on its own. For example, axisMinimum 0 with no axisMaximum fixes
        // only the lower end.
        if (getAxisMaximum() != null) {
            axis.setAxisMaximum(getAxisMaximum());
        }
        if (getAxisMinimum() != null) {
            axis.setAxisMinimum(getAxisMinimum());
        }
    }
}
