/*
 * Describes one business-process tracking event for the monitor base class, adding process and
 * args dimensions to the biz, page, event and ret set, with one use-time metric. Values come from
 * a caller-filled BizTrackData held by reference and read when the getters run. It reports under
 * module app_track and monitor point custom_biz, the same pair AppTrackStatistics uses, while
 * declaring six dimensions instead of four.
 */
package com.global.seller.center.middleware.monitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BizTrackStatistics extends BaseStatistics {

    private static final String TRACK_NAME = "app_track";
    private static final String CUSTOM_BIZ_NAME = "custom_biz";

    /**
     * ret is a plain string; these names are the expected values, but nothing here enforces them.
     */
    public enum RetEnum {
        ok,
        empty,
        unknown
    }

    public static class BizTrackData implements Cloneable {
        public String biz;

        public String page;

        public String process;

        public String event;

        public String ret;

        public String args;

        public double useTime;
    }

    private BizTrackData data;

    public BizTrackStatistics(BizTrackData data) {
        this.data = data;
    }

    @Override
    public HashMap<String, String> getDimensions() {
        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("c_biz", this.data.biz);
        dimensions.put("c_page", this.data.page);
        dimensions.put("c_process", this.data.process);
        // event and args fall back to empty strings when null; biz, page, process and ret are
        // passed as they are.
        String event = this.data.event == null ? "" : this.data.event;
        dimensions.put("c_event", event);
        dimensions.put("c_ret", this.data.ret);
        String args = this.data.args == null ? "" : this.data.args;
        dimensions.put("c_args", args);
        return dimensions;
    }

    @Override
    public Set<String> getDimensionSet() {
        // Lists every key getDimensions writes; all six always appear in that map.
        Set<String> dimensionSet = new HashSet<>();
        dimensionSet.add("c_biz");
        dimensionSet.add("c_page");
        dimensionSet.add("c_process");
        dimensionSet.add("c_event");
        dimensionSet.add("c_ret");
        dimensionSet.add("c_args");
        return dimensionSet;
    }

    @Override
    public HashMap<String, Double> getMetrics() {
        HashMap<String, Double> metrics = new HashMap<>();
        // useTime is 0.0 when unset and is boxed into the map.
        metrics.put("c_usetime", data.useTime);
        return metrics;
    }

    @Override
    public Set<String> getMetricSet() {
        Set<String> metricSet = new HashSet<>();
        metricSet.add("c_usetime");
        return metricSet;
    }

    @Override
    public String getModule() {
        return TRACK_NAME;
    }

    @Override
    public String getMonitorPoint() {
        return CUSTOM_BIZ_NAME;
    }
}
