package m9;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Monitor points: a point is registered with its measures and dimensions, then records are
 * committed to it. Records of a point that was never registered are dropped.
 */
public class AnalyticsTracker {

    static final Map<String, Object[]> points = new HashMap<>();
    static final List<Object[]> records = new ArrayList<>();
    /** The sampling rate of the points (out of 10000) and whether the tracker logs. */
    static volatile int sampling = 10000;
    static volatile boolean logEnabled = true;

    public static void setSampling(int rate) {
        sampling = rate;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        points.put(module + "/" + monitorPoint, new Object[]{measures, dimensions});
    }

    public static class MeasureRecorder {
        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
            synchronized (AnalyticsTracker.class) {
                if (points.containsKey(module + "/" + monitorPoint)) {
                    records.add(new Object[]{module, monitorPoint, dimensionValues, measureValues});
                }
            }
        }
    }

    /** Counted values of a monitor point, with an optional argument; these need no registration. */
    public static class Counter {
        public static void commit(String module, String monitorPoint, double value) {
            commit(module, monitorPoint, null, value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            synchronized (AnalyticsTracker.class) {
                records.add(new Object[]{module, monitorPoint, arg, value});
            }
        }

        public static void commitWithArg(String module, String monitorPoint, String arg, double value) {
            commit(module, monitorPoint, arg, value);
        }
    }

    /** Success and failure counts of a monitor point; these need no registration. */
    public static class DataValidator {
        public static void commitSuccess(String module, String monitorPoint) {
            commitSuccess(module, monitorPoint, null);
        }

        public static void commitSuccessWithArg(String module, String monitorPoint, String arg) {
            commitSuccess(module, monitorPoint, arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            commitFail(module, monitorPoint, null, errorCode, errorMsg);
        }

        public static void commitFailWithArg(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            commitFail(module, monitorPoint, arg, errorCode, errorMsg);
        }

        /** A check of the point's data that failed: what failed and the data it failed on. */
        public static void recordWithValues(String module, String monitorPoint, String error, String data) {
            commitFail(module, monitorPoint, data, error, null);
        }

        /** A check of the point's data that passed. */
        public static void record(String module, String monitorPoint) {
            commitSuccess(module, monitorPoint, null);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            synchronized (AnalyticsTracker.class) {
                records.add(new Object[]{module, monitorPoint, arg, Boolean.TRUE});
            }
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            synchronized (AnalyticsTracker.class) {
                records.add(new Object[]{module, monitorPoint, arg, Boolean.FALSE, errorCode, errorMsg});
            }
        }
    }
}
