/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the pie data under its obfuscated name: one set of slices, a highlight naming a slice by its index. */
package h.k.a.a.d;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class n_2 extends ChartData<PieDataSet> {
    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        return entryAtIndex(highlight);
    }
}
