// Stand-in for the maker's app-monitor SDK (com.alibaba.mtl.appmonitor), which no registry serves:
// a named measure of a monitor point.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    public String name;

    public Measure() {
    }

    public Measure(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
