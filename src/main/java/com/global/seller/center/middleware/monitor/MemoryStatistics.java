/*
 * Describes one memory warning for the monitor base class as four string dimensions (result, args,
 * page, process) with no metrics, under module mem_module and monitor point mem_exception. Values
 * are read from a caller-filled MemoryData when getDimensions runs.
 */
package com.global.seller.center.middleware.monitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MemoryStatistics extends BaseStatistics {

    public static class MemoryData implements Cloneable {
        public String ret;
        public String args;
        public String page;
        public String process;
    }

    /**
     * Expected ret names for high device, JVM heap and native heap use; MemoryData.ret is a plain
     * string.
     */
    public enum Ret {
        device_used_high,
        jvmheap_used_high,
        nativeheap_used_high
    }

    private MemoryData data;

    public MemoryStatistics(MemoryData data) {
        this.data = data;
    }

    @Override
    public HashMap<String, String> getDimensions() {
        HashMap<String, String> dimensions = new HashMap<>();
        // Each field goes in as given, null included; none gets an empty-string default.
        dimensions.put("m_ret", data.ret);
        dimensions.put("m_args", data.args);
        dimensions.put("m_page", data.page);
        dimensions.put("m_process", data.process);
        return dimensions;
    }

    @Override
    public Set<String> getDimensionSet() {
        Set<String> dimensionSet = new HashSet<>();
        dimensionSet.add("m_ret");
        dimensionSet.add("m_args");
        dimensionSet.add("m_page");
        dimensionSet.add("m_process");
        return dimensionSet;
    }

    @Override
    public HashMap<String, Double> getMetrics() {
        // A fresh empty map here and an empty set below, so no metric is reported or declared.
        return new HashMap<>();
    }

    @Override
    public Set<String> getMetricSet() {
        return new HashSet<>();
    }

    @Override
    public String getModule() {
        return "mem_module";
    }

    @Override
    public String getMonitorPoint() {
        return "mem_exception";
    }
}
