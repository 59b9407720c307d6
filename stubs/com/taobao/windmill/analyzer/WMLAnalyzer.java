/*
 * Stand-in for the mini-app analyzer (the maker's debugging tool, which no file holds): its log
 * lines go to the system log, keyed by the mini app's log id.
 */
package com.taobao.windmill.analyzer;


import java.util.Arrays;

/**
 * Writes each analyzer call to Android's debug or error log under the tag "WMLAnalyzer", and
 * nothing is stored or sent. The monitor variants only log.
 */
public class WMLAnalyzer {
    private static final String TAG = "WMLAnalyzer";

    private static final java.util.concurrent.atomic.AtomicLong REQUESTS = new java.util.concurrent.atomic.AtomicLong();

    /**
     * The counter is shared across the process, so "page" gives "page-1" and then "page-2", even
     * when another id is asked for in between.
     */
    public static String generateRequestId(String id) {
        return id + "-" + REQUESTS.incrementAndGet();
    }

    public static void updateId(String oldId, String newId) {
        android.util.Log.d(TAG, oldId + " -> " + newId);
    }

    public static void init(String id, String appId, String contextId) {
        android.util.Log.d(TAG, id + " start " + appId + " " + contextId);
    }

    public static void destroy(String id) {
        android.util.Log.d(TAG, id + " end");
    }

    public static void addOption(String id, String key, String value) {
        android.util.Log.d(TAG, id + " " + key + "=" + value);
    }

    public static void addOptions(String id, java.util.Map<String, ?> options) {
        android.util.Log.d(TAG, id + " " + options);
    }

    public static class Log {
        public static void d(String id, String type, String tag, LogStatus status, Object... data) {
            android.util.Log.d(TAG, line(id, type, tag, status, data));
        }

        public static void d(String id, String requestId, String type, String tag, LogStatus status, Object... data) {
            android.util.Log.d(TAG, line(id + "/" + requestId, type, tag, status, data));
        }

        public static void dAndMonitor(String id, String type, String tag, LogStatus status, Object... data) {
            d(id, type, tag, status, data);
        }

        public static void dAndMonitor(String id, String requestId, String type, String tag, LogStatus status, Object... data) {
            d(id, requestId, type, tag, status, data);
        }

        public static void e(String id, String type, String tag, LogStatus status, Object... data) {
            android.util.Log.e(TAG, line(id, type, tag, status, data));
        }

        public static void eAndMonitor(String id, String type, String tag, LogStatus status, Object... data) {
            e(id, type, tag, status, data);
        }

        public static void eAndMonitor(String id, String requestId, String type, String tag, LogStatus status, Object... data) {
            e(id + "/" + requestId, type, tag, status, data);
        }

        private static String line(String id, String type, String tag, LogStatus status, Object[] data) {
            return id + " " + type + " " + tag + " " + status + " " + (data == null ? "" : Arrays.toString(data));
        }
    }
}
