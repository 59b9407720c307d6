// Stand-in for the maker's app-monitor SDK (com.alibaba.mtl.appmonitor), which no registry serves:
// a named dimension of a monitor point.
package com.alibaba.mtl.appmonitor.model;

public class Dimension {
    public String name;

    public Dimension() {
    }

    public Dimension(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
