// Stand-in for the maker's app-monitor SDK (com.alibaba.mtl.appmonitor), which no registry serves:
// the dimensions that a monitor point is registered with.
package com.alibaba.mtl.appmonitor.model;

import java.util.Collection;
import java.util.ArrayList;
import java.util.List;

public class DimensionSet {
    public final List<Dimension> dimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(Dimension dimension) {
        dimensions.add(dimension);
        return this;
    }

    public DimensionSet addDimension(String name) {
        return addDimension(new Dimension(name));
    }

    public static DimensionSet create(Collection<String> names) {
        DimensionSet set = create();
        for (String name : names) {
            set.addDimension(name);
        }
        return set;
    }
}
