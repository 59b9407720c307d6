/*
 * Holds one line chart data set parsed from the page's JSON, adding circle, circle-hole,
 * highlight-indicator and mode settings to the fill and width it inherits. The flags stay text and
 * the mode stays a raw name. Only getEntries converts anything, turning the stored values into
 * chart entries through the parent's converter.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * A line as the page gives it: besides its fill and width, its circles, highlight lines and mode
 * (linear, stepped, cubic_bezier, horizontal_bezier). The flags are texts.
 */
public class QAPLineChartDataSet extends QAPLineRadarChartDataSet {
    /**
     * Boxed, so a radius the page did not give stays null and apart from a given 0.
     */
    private Float circleRadius;
    private String circleColor;
    private Float circleHoleRadius;
    private String circleHoleColor;
    /**
     * Kept as the text given, so null means not given and is distinct from any text value.
     */
    private String drawCircles;
    private String drawCircleHole;
    private String drawHighlightIndicators;
    /**
     * A raw name; nothing in this class checks it against the four modes.
     */
    private String mode;

    /**
     * Builds plain Entry objects: a number at index i becomes (i, number); an object uses its "x"
     * or the index, and "y", else "value", else 0. Labels are dropped. Example: [2, {"y":4}] gives
     * (0,2) and (1,4).
     */
    public List<Entry> getEntries() {
        return toEntries((x, y, label) -> new Entry(x, y));
    }

    public Float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(Float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public String getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(String circleColor) {
        this.circleColor = circleColor;
    }

    public Float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setCircleHoleRadius(Float circleHoleRadius) {
        this.circleHoleRadius = circleHoleRadius;
    }

    public String getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setCircleHoleColor(String circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
    }

    public String getDrawCircles() {
        return drawCircles;
    }

    public void setDrawCircles(String drawCircles) {
        this.drawCircles = drawCircles;
    }

    public String getDrawCircleHole() {
        return drawCircleHole;
    }

    public void setDrawCircleHole(String drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public String getDrawHighlightIndicators() {
        return drawHighlightIndicators;
    }

    public void setDrawHighlightIndicators(String drawHighlightIndicators) {
        this.drawHighlightIndicators = drawHighlightIndicators;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
