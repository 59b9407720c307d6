/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the bar data set under its obfuscated name. */
package h.k.a.a.d;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class b extends BarDataSet {
    public b(List<BarEntry> values, String label) {
        super(values, label);
    }
}
