/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the point in pixels under its obfuscated name. */
package h.k.a.a.k;

import com.github.mikephil.charting.utils.MPPointF;

public class e_2 extends MPPointF {
    public e_2(float x, float y) {
        super(x, y);
    }
}
