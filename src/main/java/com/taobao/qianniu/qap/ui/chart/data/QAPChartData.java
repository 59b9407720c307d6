package com.taobao.qianniu.qap.ui.chart.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chart's data as the page gives it in JSON: its data sets and what applies to all of them. The
 * flags are texts, read as booleans where they are applied; every field stays null unless given.
 */
public class QAPChartData<T extends QAPChartDataSet> implements Serializable {
    private List<T> dataSets = new ArrayList<>();
    private String valueTextColor;
    private Float valueTextSize;
    private String drawValues;
    private String highlightEnabled;

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setDataSets(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public String getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(String valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public Float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(Float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public String getDrawValues() {
        return drawValues;
    }

    public void setDrawValues(String drawValues) {
        this.drawValues = drawValues;
    }

    public String getHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(String highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }
}
