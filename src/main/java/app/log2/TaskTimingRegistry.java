/*
 * Keeps the latest timing values per task name in a shared map under one static lock; each call
 * overwrites the previous counter, k, p and time for that name.
 */
package app.log2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class TaskTimingRegistry {
    public static int taskCount;

    //Tasker记录
    public static Map<String, TaskRecord> tasks;
    public static ReentrantLock lock;

    static {
        TaskTimingRegistry.tasks  = new HashMap<String, TaskRecord>();
        TaskTimingRegistry.lock = new ReentrantLock();
    }

    public static void recordTask(String name, int counter, int k, int p, long time) {
        try {
            TaskTimingRegistry.lock.lock();
            TaskRecord log2Tasker = TaskTimingRegistry.tasks.get(name);
            // taskCount is refreshed only when a new name is added; a null name is stored under
            // the null key, which HashMap allows.
            if (log2Tasker == null) {
                log2Tasker = new TaskRecord();
                log2Tasker.name = name;
                TaskTimingRegistry.tasks.put(name, log2Tasker);
                TaskTimingRegistry.taskCount = TaskTimingRegistry.tasks.size();
            }
            log2Tasker.counter = counter;
            log2Tasker.k = k;
            log2Tasker.p = p;
            log2Tasker.time = time;
        } catch (Exception t) {
        } finally {
            TaskTimingRegistry.lock.unlock();
        }
    }

}
