/*
 * Extends the shared axis settings with X-axis options: a position, first/last label clipping,
 * category labels and a label interval. fillXAxis first runs the shared fillAxis and then applies
 * these. A non-empty label list is turned into a value formatter that shows labels by index.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.taobao.qianniu.qap.ui.chart.WXQAPLineChartXAXis;

import java.util.List;

public class QAPChartXAxis extends QAPChartBaseAxis {
    private List<String> labels;
    private String position;
    private Boolean avoidFirstLastClipping;
    private Integer labelInterval;

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Boolean getAvoidFirstLastClipping() {
        return avoidFirstLastClipping;
    }

    public void setAvoidFirstLastClipping(Boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }

    public Integer getLabelInterval() {
        return labelInterval;
    }

    public void setLabelInterval(Integer labelInterval) {
        this.labelInterval = labelInterval;
    }

    public void fillXAxis(XAxis axis) {
        super.fillAxis(axis);
        if (!TextUtils.isEmpty(position)) {
            // The position name is upper-cased, so "bottom" becomes BOTTOM; an unknown name makes
            // valueOf throw.
            axis.setPosition(XAxis.XAxisPosition.valueOf(position.toUpperCase()));
        }
        if (getAvoidFirstLastClipping() != null) {
            axis.setAvoidFirstLastClipping(getAvoidFirstLastClipping());
        }
        if (labels != null && !labels.isEmpty()) {
            // The formatter shows the label whose index is the value's whole part when 0 <= value
            // < labels.size(). With labels [a, b, c], both 1.0 and 1.7 show b, while 3.0 or -0.5
            // fall back to the number as text. It reads the labels field each time it formats, so
            // replacing that field later changes the text on an axis that was already filled.
            axis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = -1;
                    for (int i = 0, size = labels.size(); i < size; i += 1) {
                        if (value >= i && value < i + 1) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1 || index >= labels.size()) {
                        return String.valueOf(value);
                    }
                    return labels.get(index);
                }
            });
        } else {
            // Without labels the formatter is set to null, which replaces any label formatter from
            // an earlier fill.
            axis.setValueFormatter(null);
        }

        // The interval is set only when forced labels are enabled, the axis is a
        // WXQAPLineChartXAXis and an interval was given; otherwise it is ignored.
        if (axis.isForceLabelsEnabled()) {
            if (axis instanceof WXQAPLineChartXAXis) {
                if (getLabelInterval() != null) {
                    ((WXQAPLineChartXAXis) axis).setLabelInterval(getLabelInterval());
                }
            }
        }
    }
}
