/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the axis label formatter under its obfuscated name, given the axis as its obfuscated type. */
package h.k.a.a.e;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import h.k.a.a.c.a;

public interface d_2 extends IAxisValueFormatter {
    String getFormattedValue(float value, a axis);

    @Override
    default String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value, (a) axis);
    }
}
