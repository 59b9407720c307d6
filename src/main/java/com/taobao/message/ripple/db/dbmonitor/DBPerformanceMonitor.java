package com.taobao.message.ripple.db.dbmonitor;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the local store's database operations: each is committed to the "amp_db_curd" point
 * (registered by RippleMonitor) with its kind, its table and the milliseconds it took.
 */
public class DBPerformanceMonitor {

    private DBPerformanceMonitor() {
    }

    /**
     * @param startNanos System.nanoTime() when the operation started
     */
    public static void commitStat(String curdType, String table, long startNanos) {
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("amp_db_curd_type", curdType);
        dimensions.put("amp_db_curd_table", table);
        Map<String, Double> measures = new HashMap<>();
        measures.put("amp_db_time_consume", (System.nanoTime() - startNanos) / 1_000_000.0);
        MsgMonitor.commitStat("im", "amp_db_curd", dimensions, measures);
    }
}
