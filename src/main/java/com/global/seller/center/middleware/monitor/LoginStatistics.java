/*
 * Describes one login-flow tracking event for the monitor base class, under module app_track and
 * monitor point login. Dimensions come from a caller-filled LoginData: some are always present,
 * with null turned into an empty string, and others appear only when set. Three metrics carry the
 * last login duration and two saved counts, and a c_save_check dimension says whether those two
 * counts agree.
 */
package com.global.seller.center.middleware.monitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LoginStatistics extends BaseStatistics {
    private static final String TRACK_NAME = "app_track";
    private static final String LOGIN_NAME = "login";

    /**
     * Short result codes meant to be stored as names in LoginData.ret; this class does not check
     * ret against them.
     */
    public enum RET {
        F, S, A, V, SE, SN, RE, RN, LP, IN, SW
    }

    /**
     * c_save_check itself is written as the strings true or false by getDimensions.
     */
    public enum SAVE_CHECK {
        match, not_match
    }

    public static class LoginData implements Cloneable {
        public String page;
        public String process;
        public String args;
        public String ret;
        public String apiRet;
        public String save;
        public String loginId;
        public double lastLoginDuration;
        public double saveUCount;
        public double savePCount;
    }

    private LoginData data;

    public LoginStatistics(LoginData data) {
        this.data = data;
    }

    @Override
    public HashMap<String, String> getDimensions() {
        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("c_page", data.page);
        dimensions.put("c_process", data.process);
        // args and apiRet become empty strings when null; page, process and ret go in unchanged.
        dimensions.put("c_args", data.args == null ? "" : data.args);
        dimensions.put("c_ret", data.ret);
        dimensions.put("c_api_ret", data.apiRet == null ? "" : data.apiRet);
        // c_save and c_loginId are left out of the map when null, though getDimensionSet still
        // declares them.
        if (data.save != null) {
            dimensions.put("c_save", data.save);
        }
        if (data.loginId != null) {
            dimensions.put("c_loginId", data.loginId);
        }
        // Added only when either count is non-zero: savePCount 3 and saveUCount 3 give true, 3 and
        // 2 give false, and both 0 leaves the key out.
        if (data.savePCount != 0 || data.saveUCount != 0) {
            dimensions.put("c_save_check", data.savePCount == data.saveUCount ?
                "true" : "false");
        }
        return dimensions;
    }

    @Override
    public Set<String> getDimensionSet() {
        Set<String> dimensionSet = new HashSet<>();
        dimensionSet.add("c_page");
        dimensionSet.add("c_process");
        dimensionSet.add("c_args");
        dimensionSet.add("c_ret");
        dimensionSet.add("c_api_ret");
        dimensionSet.add("c_save");
        dimensionSet.add("c_loginId");
        dimensionSet.add("c_save_check");
        return dimensionSet;
    }

    @Override
    public HashMap<String, Double> getMetrics() {
        HashMap<String, Double> metrics = new HashMap<>();
        // All three metrics are always sent, as 0.0 when unset.
        metrics.put("c_lastLoginDuration", data.lastLoginDuration);
        metrics.put("c_save_u_count", data.saveUCount);
        metrics.put("c_save_p_count", data.savePCount);
        return metrics;
    }

    @Override
    public Set<String> getMetricSet() {
        Set<String> metricSet = new HashSet<>();
        metricSet.add("c_lastLoginDuration");
        metricSet.add("c_save_u_count");
        metricSet.add("c_save_p_count");
        return metricSet;
    }

    @Override
    public String getModule() {
        return TRACK_NAME;
    }

    @Override
    public String getMonitorPoint() {
        return LOGIN_NAME;
    }
}
