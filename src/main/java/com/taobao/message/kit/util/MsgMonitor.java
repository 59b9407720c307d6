package com.taobao.message.kit.util;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The message SDK's monitor points (request rates and costs, database errors, empty lists): with
 * no monitoring service here, each point is written to the SDK's log.
 */
public class MsgMonitor {

    private static final String TAG = "MsgMonitor";

    private MsgMonitor() {
    }

    public static void register(String module, String point, List<String> dimensions, List<String> measures) {
        MessageLog.d(TAG, "register ", module, "/", point, " ", dimensions, " ", measures);
    }

    public static void commitSuccess(String module, String point) {
        MessageLog.d(TAG, "success ", module, "/", point);
    }

    public static void commitSuccess(String module, String point, String arg) {
        MessageLog.d(TAG, "success ", module, "/", point, " ", arg);
    }

    public static void commitFail(String module, String point, String... values) {
        MessageLog.w(TAG, "fail ", module, "/", point, " ", Arrays.toString(values));
    }

    public static void commitCount(String module, String point, String arg, double value) {
        MessageLog.d(TAG, "count ", module, "/", point, " ", arg, " ", value);
    }

    public static void commitStat(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        MessageLog.d(TAG, "stat ", module, "/", point, " ", dimensions, " ", measures);
    }
}
