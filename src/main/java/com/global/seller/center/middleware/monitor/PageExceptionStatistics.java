/*
 * Describes one page-level failure for the monitor base class as five string dimensions (page,
 * result, API, API args, args) with no metrics, under module page and monitor point
 * page_exception. Values come from a caller-filled PageExceptionData, read when getDimensions
 * runs.
 */
package com.global.seller.center.middleware.monitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PageExceptionStatistics extends BaseStatistics {

    public static class PageExceptionData implements Cloneable {
        public String page;
        public String ret;
        public String api;
        public String apiArgs;
        public String args;
    }

    /**
     * Expected ret names, from ok through API and cache failures to unknown; ret stays a plain
     * string and is not checked against them.
     */
    public enum RetEnum {
        ok,
        api_failed,
        api_block,
        api_no_data,
        db_cache_failed,
        unknown
    }

    private PageExceptionData data;

    public PageExceptionStatistics(PageExceptionData data) {
        this.data = data;
    }

    @Override
    public HashMap<String, String> getDimensions() {
        HashMap<String, String> dimensions = new HashMap<>();
        // All five fields are copied as given, so null values reach the map unchanged.
        dimensions.put("p_page", data.page);
        dimensions.put("p_ret", data.ret);
        dimensions.put("p_api", data.api);
        dimensions.put("p_api_args", data.apiArgs);
        dimensions.put("p_args", data.args);
        return dimensions;
    }

    @Override
    public Set<String> getDimensionSet() {
        // Keys here match getDimensions one to one.
        Set<String> dimensionSet = new HashSet<>();
        dimensionSet.add("p_page");
        dimensionSet.add("p_ret");
        dimensionSet.add("p_api");
        dimensionSet.add("p_api_args");
        dimensionSet.add("p_args");
        return dimensionSet;
    }

    @Override
    public HashMap<String, Double> getMetrics() {
        // Always empty, because this monitor point carries dimensions only.
        return new HashMap<>();
    }

    @Override
    public Set<String> getMetricSet() {
        return new HashSet<>();
    }

    @Override
    public String getModule() {
        return "page";
    }

    @Override
    public String getMonitorPoint() {
        return "page_exception";
    }

}
