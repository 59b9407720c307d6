/*
 * Holds legend settings and applies them to an MPAndroidChart Legend through fillLegend. Every
 * field is boxed or a string, so null or an empty string means the legend keeps its current value
 * for that setting. Enum-valued settings are stored as names and converted with valueOf when the
 * legend is filled.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.Legend;
import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;

public class QAPChartLegend implements Serializable {

    private Boolean enabled;
    private String direction;
    private String horizontalAlignment;
    private String verticalAlignment;
    private String orientation;
    private Boolean drawInside;
    private Float textSize;
    private String textColor;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(String horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public String getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(String verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public Boolean getDrawInside() {
        return drawInside;
    }

    public void setDrawInside(Boolean drawInside) {
        this.drawInside = drawInside;
    }

    public Float getTextSize() {
        return textSize;
    }

    public void setTextSize(Float textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Settings are applied in a fixed order. A bad enum name makes valueOf throw
     * IllegalArgumentException, so fields handled before it have already been written to the
     * legend while the later ones are not.
     */
    public void fillLegend(Legend legend) {
        if (enabled != null) {
            legend.setEnabled(enabled);
        }
        // Alignment and orientation names are upper-cased first, so "center" and "Center" both map
        // to CENTER.
        if (!TextUtils.isEmpty(horizontalAlignment)) {
            Legend.LegendHorizontalAlignment horizontalAlignment =
                    Legend.LegendHorizontalAlignment.valueOf(this.horizontalAlignment.toUpperCase());
            legend.setHorizontalAlignment(horizontalAlignment);
        }
        if (!TextUtils.isEmpty(verticalAlignment)) {
            Legend.LegendVerticalAlignment verticalAlignment =
                    Legend.LegendVerticalAlignment.valueOf(this.verticalAlignment.toUpperCase());
            legend.setVerticalAlignment(verticalAlignment);
        }
        if (!TextUtils.isEmpty(orientation)) {
            Legend.LegendOrientation orientation = Legend.LegendOrientation.valueOf(this.orientation.toUpperCase());
            legend.setOrientation(orientation);
        }
        if (!TextUtils.isEmpty(direction)) {
            // direction goes to valueOf without upper-casing, so it must match the constant name
            // exactly, as in LEFT_TO_RIGHT.
            legend.setDirection(Legend.LegendDirection.valueOf(direction));
        }
        if (!TextUtils.isEmpty(textColor)) {
            legend.setTextColor(WXResourceUtils.getColor(textColor));
        }
        if (textSize != null) {
            legend.setTextSize(textSize);
        }
        if (drawInside != null) {
            legend.setDrawInside(drawInside);
        }
    }
}
