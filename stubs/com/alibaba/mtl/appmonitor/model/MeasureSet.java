// Stand-in for the maker's app-monitor SDK (com.alibaba.mtl.appmonitor), which no registry serves:
// the measures that a monitor point is registered with.
package com.alibaba.mtl.appmonitor.model;

import java.util.Collection;
import java.util.ArrayList;
import java.util.List;

public class MeasureSet {
    public final List<Measure> measures = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(Measure measure) {
        measures.add(measure);
        return this;
    }

    public MeasureSet addMeasure(String name) {
        return addMeasure(new Measure(name));
    }

    public static MeasureSet create(Collection<String> names) {
        MeasureSet set = create();
        for (String name : names) {
            set.addMeasure(name);
        }
        return set;
    }
}
