/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the radar data under its obfuscated name, a highlight naming an entry by its index. */
package h.k.a.a.d;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class o_2 extends ChartData<p_2> {
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        return entryAtIndex(highlight);
    }
}
