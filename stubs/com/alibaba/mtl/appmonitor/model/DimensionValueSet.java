// Stand-in for the maker's app-monitor SDK (com.alibaba.mtl.appmonitor), which no registry serves:
// the dimension values of one committed record.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {
    public final Map<String, String> values = new LinkedHashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        values.put(name, value);
        return this;
    }

    public DimensionValueSet setMap(Map<String, String> map) {
        if (map != null) {
            values.putAll(map);
        }
        return this;
    }

    public static DimensionValueSet fromStringMap(Map<String, String> map) {
        return create().setMap(map);
    }
}
