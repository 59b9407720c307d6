/*
 * Tracks each task's lifecycle in a TaskTracker keyed by the task's timestamp and keeps global
 * completed, cancelled and error totals. recordStatus creates a tracker on first sight, advances
 * its state and counts terminal statuses. finishRecord marks an existing tracker as failed with
 * its error. Both take the same static lock around the map and the counters.
 */
package app.log2;

import android.text.TextUtils;

import app.async.PooledError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class TaskStatsRegistry {

    public static int completedCount; //完成任务总数
    public static int cancelledCount; //取消任务总数
    public static int errorCount; //错误任务总数
    public static int activeCount;

    public static Map<Long, TaskTracker> records;
    public static ReentrantLock lock;

    static {
        TaskStatsRegistry.records = new HashMap<Long, TaskTracker>();
        TaskStatsRegistry.activeCount = 0;
        TaskStatsRegistry.completedCount = 0;
        TaskStatsRegistry.errorCount = 0;
        TaskStatsRegistry.cancelledCount = 0;
        TaskStatsRegistry.lock = new ReentrantLock();
    }

    public static void recordStatus(String name, long timestamp, int status, int p, String redisKey) {
        // Both name and key are required; a null one drops the event before any counter moves.
        if (name == null || redisKey == null) {
            return;
        }
        try {
            //Task状态: 4 完成, 5 取消, 6 异常
            TaskStatsRegistry.lock.lock();
            TaskTracker tracker = records.get(timestamp);
            if (tracker == null) {
                TextUtils.isEmpty(name);
                tracker = new TaskTracker(name, redisKey, p);
            }

            // The totals below are counted even when updateState returns false, so reporting
            // status 4 twice for one timestamp gives completedCount 2 while the tracker stays at
            // state 4.
            tracker.updateState(status);
            switch (status) {
                case 4: {
                    ++TaskStatsRegistry.completedCount; //完成task总数
                    break;
                }
                case 5: { //取消task
                    ++TaskStatsRegistry.cancelledCount; //取消task总数
                    break;
                }
                case 6: { //错误task
                    ++TaskStatsRegistry.errorCount; //错误task总数

                    break;
                }
            }
            TaskStatsRegistry.records.put(timestamp, tracker);
            // activeCount is the number of timestamps in the map, refreshed after every recorded
            // status, so it includes trackers that have reached a final state.
            TaskStatsRegistry.activeCount = TaskStatsRegistry.records.size();
        } catch (Exception ignored) {
        } finally {
            TaskStatsRegistry.lock.unlock();
        }
    }

    /**
     * Only existing trackers are updated. It counts an error, stores the handle and then moves the
     * tracker to state 6, whose status text reads the handle.
     */
    public static void finishRecord(long timestamp, PooledError error) {
        try {
            lock.lock();
            TaskTracker tracker = records.get(timestamp);
            if (tracker != null) {
                errorCount++; //task错误数++
                tracker.handle = error;
                tracker.updateState(6);
            }
        } catch (Exception ignored) {
        } finally {
            lock.unlock();
        }
    }
}
