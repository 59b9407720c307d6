/*
 * Declares the calls that the SDK's monitor points go through. A point is registered with its
 * dimension and measure names, then reported as a success or failure, a counted value, or a stat
 * with named dimensions and measures. The overloads with arg carry one extra argument for the
 * point.
 */
package com.taobao.message.kit.provider;

import java.util.List;
import java.util.Map;

/**
 * The app's monitor for the message SDK's points: rates, counts and timed stats.
 */
public interface MonitorProvider {

    void register(String module, String monitorPoint, List<String> dimensions, List<String> measures);

    void commitSuccess(String module, String monitorPoint);

    void commitSuccess(String module, String monitorPoint, String arg);

    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);

    void commitCount(String module, String monitorPoint, double monitorValue);

    void commitCount(String module, String monitorPoint, String arg, double monitorValue);

    void commitStat(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);

    void monitor(int eventType, Map<String, Object> params);

    void monitor(int eventType, Map<String, Object> params, long id, boolean isMain);
}
