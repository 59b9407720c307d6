/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the radar data set under its obfuscated name: an outline through its entries, filled or not. */
package h.k.a.a.d;

import com.github.mikephil.charting.data.LineRadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.List;

public class p_2 extends LineRadarDataSet<RadarEntry> {
    public p_2(List<RadarEntry> values, String label) {
        super(values, label);
    }
}
