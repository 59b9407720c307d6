/*
 * Describes one session-expiry monitoring record for the BaseStatistics contract. It reports
 * module "login" and monitor point "session_expired", with four string dimensions copied from a
 * SessionParams and no metrics.
 */
package com.global.seller.center.middleware.monitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SessionExpireStatistics extends BaseStatistics {
    public enum RetEnum {
        apiSessionExpire,
        h5SessionExpire,
        other
    }

    public SessionParams params;
    public SessionExpireStatistics(SessionParams params) {
        this.params = params;
    }

    @Override
    public HashMap<String, String> getDimensions() {
        // Values are read from params each time this is called, so changes made to the shared
        // SessionParams after construction show up; a null params throws a NullPointerException,
        // and null fields are stored as null values.
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("s_biztype", params.bizType);
        stringMap.put("s_url", params.url);
        stringMap.put("s_page", params.page);
        stringMap.put("s_process", params.process);
        return stringMap;
    }

    @Override
    public Set<String> getDimensionSet() {
        // These keys must stay the same as the keys that getDimensions fills, because both
        // describe the same dimension columns.
        Set<String> stringKeys = new HashSet<>();
        stringKeys.add("s_biztype");
        stringKeys.add("s_url");
        stringKeys.add("s_page");
        stringKeys.add("s_process");
        return stringKeys;
    }

    @Override
    public HashMap<String, Double> getMetrics() {
        // The empty map, together with the empty set from getMetricSet, declares that this point
        // carries no numeric metrics.
        return new HashMap<>();
    }

    @Override
    public Set<String> getMetricSet() {
        return new HashSet<>();
    }

    @Override
    public String getModule() {
        return "login";
    }

    @Override
    public String getMonitorPoint() {
        return "session_expired";
    }

    /**
     * The four fields are the values that getDimensions reports under the s_ keys.
     */
    public static class SessionParams implements Cloneable {
        public String bizType;
        public String url;
        public String page;
        public String process;
    }

}
