/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the bar data under its obfuscated name. */
package h.k.a.a.d;

import com.github.mikephil.charting.data.BarData;

public class a extends BarData {
    /** The bars' width in units of x (obfuscated name of setBarWidth). */
    public void z(float width) {
        setBarWidth(width);
    }
}
