/*
 * Forwards each monitor call unchanged to the MonitorProvider that ConfigManager holds, and does
 * nothing when none is set. The provider is looked up again on every call, so a provider set or
 * replaced later is used from then on. The class offers the provider's register, success, failure,
 * count (only the overload with arg) and stat reports, but not its monitor event methods.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorProvider;

import java.util.List;
import java.util.Map;

/**
 * The message SDK's monitor points (request rates and costs, database errors, empty lists), handed
 * to the app's monitor provider; with none set, they are dropped.
 */
public class MsgMonitor {

    private MsgMonitor() {
    }

    /**
     * A registration made while no provider is set is dropped, and it is not replayed when a
     * provider is set later.
     */
    public static void register(String module, String point, List<String> dimensions, List<String> measures) {
        MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
        if (provider != null) {
            provider.register(module, point, dimensions, measures);
        }
    }

    public static void commitSuccess(String module, String point) {
        MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
        if (provider != null) {
            provider.commitSuccess(module, point);
        }
    }

    public static void commitSuccess(String module, String point, String arg) {
        MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
        if (provider != null) {
            provider.commitSuccess(module, point, arg);
        }
    }

    /**
     * errorCode and errorMsg are handed on as given; this class adds no code or text of its own.
     */
    public static void commitFail(String module, String point, String errorCode, String errorMsg) {
        MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
        if (provider != null) {
            provider.commitFail(module, point, errorCode, errorMsg);
        }
    }

    public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
        MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
        if (provider != null) {
            provider.commitFail(module, point, arg, errorCode, errorMsg);
        }
    }

    public static void commitCount(String module, String point, String arg, double value) {
        MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
        if (provider != null) {
            provider.commitCount(module, point, arg, value);
        }
    }

    public static void commitStat(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        MonitorProvider provider = ConfigManager.getInstance().getMonitorAdapter();
        if (provider != null) {
            provider.commitStat(module, point, dimensions, measures);
        }
    }
}
