/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the line data under its obfuscated name. */
package h.k.a.a.d;

import com.github.mikephil.charting.data.LineData;

public class k_2 extends LineData {
}
