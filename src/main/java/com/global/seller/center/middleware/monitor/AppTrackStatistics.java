/*
 * Describes one custom business tracking event for the monitor base class: four string dimensions
 * (business, page, event, result) and one use-time metric, read from a caller-filled TrackData. It
 * reports under module app_track and monitor point custom_biz, the same pair BizTrackStatistics
 * uses, but declares fewer dimensions.
 */
package com.global.seller.center.middleware.monitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AppTrackStatistics extends BaseStatistics {
    private static final String TRACK_NAME = "app_track";
    private static final String CUSTOM_BIZ_NAME = "custom_biz";

    /**
     * Expected ret values; TrackData.ret is a plain string, so any value stored there passes
     * through unchecked.
     */
    public enum RetEnum {
        ok,
        empty,
        unknown
    }

    public static class TrackData implements Cloneable {
        public String biz;
        public String page;
        public String event;
        public String ret;
        public double useTime;
    }

    private TrackData data;

    public AppTrackStatistics(TrackData data) {
        this.data = data;
    }

    @Override
    public HashMap<String, String> getDimensions() {
        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("c_biz", data.biz);
        dimensions.put("c_page", data.page);
        // A null event is sent as an empty string; biz, page and ret go in as given and may be
        // null.
        String event = data.event == null ? "" : data.event;
        dimensions.put("c_event", event);
        dimensions.put("c_ret", data.ret);
        return dimensions;
    }

    @Override
    public Set<String> getDimensionSet() {
        Set<String> dimensionSet = new HashSet<>();
        dimensionSet.add("c_biz");
        dimensionSet.add("c_page");
        dimensionSet.add("c_event");
        dimensionSet.add("c_ret");
        return dimensionSet;
    }

    @Override
    public HashMap<String, Double> getMetrics() {
        HashMap<String, Double> metrics = new HashMap<>();
        // Always sent, as 0.0 when useTime was never set.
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
