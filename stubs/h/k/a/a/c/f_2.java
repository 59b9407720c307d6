/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the marker view under its obfuscated name, whose content is refreshed with the highlight's
 * obfuscated type (every `Highlight` is one).
 */
package h.k.a.a.c;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import h.k.a.a.f.d_2;

public class f_2 extends MarkerView {
    public f_2(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        refreshContent(e, (d_2) highlight);
    }

    /** Sets the content for the entry (in a subclass) and measures the marker again. */
    public void refreshContent(Entry e, d_2 highlight) {
        super.refreshContent(e, (Highlight) highlight);
    }
}
