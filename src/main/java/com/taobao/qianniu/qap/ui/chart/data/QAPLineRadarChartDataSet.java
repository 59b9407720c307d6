package com.taobao.qianniu.qap.ui.chart.data;

/**
 * A data set drawn as a line (a line chart's, a radar's outline) as the page gives it: besides the
 * common fields, its fill (a text flag, a colour, an alpha from 0 to 1) and line width.
 */
public class QAPLineRadarChartDataSet extends QAPChartDataSet {
    private String drawFilled;
    private String fillColor;
    private Float fillAlpha;
    private Float lineWidth;

    public String getDrawFilled() {
        return drawFilled;
    }

    public void setDrawFilled(String drawFilled) {
        this.drawFilled = drawFilled;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public Float getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(Float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public Float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(Float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
