/*
 * Holds a bar data set read from the page's JSON, adding bar border, highlight and value-colour
 * settings to the common fields. Nothing is converted when it is stored: getBarEntries and
 * getIntValueColors build chart entries and colour ints from the stored texts with the parent's
 * converters each time they are called.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * A set of bars as the page gives it: besides the common fields, the bars' border, the highlight
 * (on unless turned off) and the values' colours.
 */
public class QAPBarChartDataSet extends QAPChartDataSet {
    private String barBorderColor;
    /**
     * Boxed, so it stays null until set and is not confused with a width of 0, as with
     * highlightAlpha.
     */
    private Float barBorderWidth;
    private boolean highlightEnabled = true;
    private String highlightColor;
    private Float highlightAlpha;
    private List<String> valueColors;

    /**
     * Each value becomes a BarEntry at its x (its index when none) with y from "y", else "value",
     * else 0; labels are dropped. Example: values [5, {"x":3,"value":7}] give bars (0,5) and
     * (3,7). Null values give null.
     */
    public List<BarEntry> getBarEntries() {
        return toEntries((x, y, label) -> new BarEntry(x, y));
    }

    public String getBarBorderColor() {
        return barBorderColor;
    }

    public void setBarBorderColor(String barBorderColor) {
        this.barBorderColor = barBorderColor;
    }

    public Float getBarBorderWidth() {
        return barBorderWidth;
    }

    public void setBarBorderWidth(Float barBorderWidth) {
        this.barBorderWidth = barBorderWidth;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public Float getHighlightAlpha() {
        return highlightAlpha;
    }

    public void setHighlightAlpha(Float highlightAlpha) {
        this.highlightAlpha = highlightAlpha;
    }

    public List<String> getValueColors() {
        return valueColors;
    }

    public void setValueColors(List<String> valueColors) {
        this.valueColors = valueColors;
    }

    /**
     * Null when no value colours were given; otherwise one colour int per text, in the same order,
     * each from WXResourceUtils.getColor.
     */
    public List<Integer> getIntValueColors() {
        return toIntColors(valueColors);
    }
}
