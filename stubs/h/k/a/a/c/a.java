/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the axis under its obfuscated name, as its settings are given (`AxisBase` is one). */
package h.k.a.a.c;

public interface a {
    void setEnabled(boolean enabled);

    void setTextColor(int color);

    void setTextSize(float sizeDp);

    void setDrawGridLines(boolean enabled);

    void setGridColor(int color);

    void setGridLineWidth(float widthDp);

    void setAxisLineColor(int color);

    void setAxisLineWidth(float widthDp);

    void setDrawAxisLine(boolean enabled);

    void setCenterAxisLabels(boolean enabled);

    void setAxisMaximum(float max);

    void setAxisMinimum(float min);
}
