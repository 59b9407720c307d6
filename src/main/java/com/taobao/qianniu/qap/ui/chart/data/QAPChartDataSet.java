package com.taobao.qianniu.qap.ui.chart.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One data set as the page gives it in JSON: its label, colour (or colours, one an entry in turn)
 * and values. A value is a number, at x = its index, or an object with "x" (its index where none),
 * "y" or "value", and "label".
 */
public class QAPChartDataSet implements Serializable {
    private String label;
    private String color;
    private List<String> colors;
    private JSONArray values;

    /** Makes one chart entry of a value. */
    protected interface EntryMaker<E> {
        E make(float x, float y, String label);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public JSONArray getValues() {
        return values;
    }

    public void setValues(JSONArray values) {
        this.values = values;
    }

    /** The colours as colour values, null where none were given. */
    public List<Integer> getIntColors() {
        return toIntColors(colors);
    }

    protected static List<Integer> toIntColors(List<String> texts) {
        if (texts == null) {
            return null;
        }
        List<Integer> result = new ArrayList<>(texts.size());
        for (String text : texts) {
            result.add(WXResourceUtils.getColor(text));
        }
        return result;
    }

    /** The values as chart entries, null where none were given. */
    protected <E> List<E> toEntries(EntryMaker<E> maker) {
        if (values == null) {
            return null;
        }
        List<E> entries = new ArrayList<>(values.size());
        for (int i = 0; i < values.size(); i++) {
            Object item = values.get(i);
            if (item instanceof JSONObject) {
                JSONObject value = (JSONObject) item;
                Float x = value.getFloat("x");
                Float y = value.getFloat(value.containsKey("y") ? "y" : "value");
                entries.add(maker.make(x == null ? i : x, y == null ? 0f : y, value.getString("label")));
            } else {
                entries.add(maker.make(i, WXUtils.getFloat(item, 0f), null));
            }
        }
        return entries;
    }
}
