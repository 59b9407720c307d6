/*
 * Single gate in front of the log2 registries: each method forwards its arguments to one registry,
 * or to CounterBook, only while the static enabled flag is true. The flag starts false, so nothing
 * is recorded until a caller sets it. While it is off, calls return without touching any lock or
 * map.
 */
package app.log2;

import app.async.PooledError;
import app.task.BaseTask2;
import app.task.Task2;

public class StatsReporter {

    public static boolean enabled = false;

    public static void recordStart(String tag) {
        if (enabled) {
            CounterBook.start(tag);
        }
    }

    public static void flushCounters() {
        if (enabled) {
            CounterBook.flush();
        }
    }

    public static void recordHit(String key) {
        if (enabled) {
            CounterRegistry.incrementSuccess(key);
        }
    }

    public static void recordMiss(String key) {
        if (enabled) {
            CounterRegistry.incrementFailure(key);
        }
    }

    public static void recordTiming(String name, int counter, int k, int p, long time) {
        if (enabled) {
            TaskTimingRegistry.recordTask(name, counter, k, p, time);
        }
    }

    public static void recordGauge(String key, int value) {
        if (enabled) {
            ValueRegistry.recordValue(key, value);
        }
    }

    /**
     * The task must be a BaseTask2, since its timestamp is the key that links this call to the
     * tracker created by recordTaskEvent; with no tracker for that timestamp, nothing is recorded.
     */
    public static void finishTask(Task2 task, PooledError error) {
        if (enabled) {
            TaskStatsRegistry.finishRecord(((BaseTask2)task).getTimestamp(), error);
        }
    }

    public static void recordTaskEvent(Task2 task, String key) {
        if (enabled) {
            TaskStatsRegistry.recordStatus(task.getName(), ((BaseTask2)task).getTimestamp(), task.getStatus(), task.getPriority(), key);
        }
    }

    public static void recordRequest(String id, String detail, String extra, int attempts) {
        if (enabled) {
            RequestRegistry.updateRequest(id, detail, extra, attempts);
        }
    }

    public static void recordRequestStart(String id, String url) {
        if (enabled) {
            RequestRegistry.startRequest(id, url);
        }
    }

    public static void recordRequestEnd(String id) {
        if (enabled) {
            RequestRegistry.endRequest(id);
        }
    }
}
