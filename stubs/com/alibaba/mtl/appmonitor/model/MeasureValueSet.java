// Stand-in for the maker's app-monitor SDK (com.alibaba.mtl.appmonitor), which no registry serves:
// the measure values of one committed record.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {
    public final Map<String, Double> values = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        values.put(name, value);
        return this;
    }

    public static MeasureValueSet create(Map<String, Double> values) {
        MeasureValueSet set = create();
        set.values.putAll(values);
        return set;
    }
}
