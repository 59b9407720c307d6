/*
 * Timeout checks for submitted tasks, reused through objectPool. obtain returns null for a task
 * without a positive start time. Otherwise it takes a pooled object or makes a new one, points it
 * weakly at the task, and sets its start time and timeout. onTimeOut cancels the task with
 * interruption if it is not done, and reset2 drops the reference and releases the object back to
 * objectPool.
 */
package taskmanager;

import java.lang.ref.WeakReference;

import app.log2.StatsReporter;
import app.task.SubmitTask;

public class TimeoutTask extends timeout.TimeoutTask {

    public static androidx.core.util.h_2<TimeoutTask> objectPool = new androidx.core.util.h_2<>(5);
    public static boolean poolingEnabled = true;

    /**
     * Weak, so a check never keeps a task alive; a collected task is skipped in onTimeOut.
     */
    public WeakReference<SubmitTask> taskRef;


    public static TimeoutTask obtain(SubmitTask result2) {

        long taskStartTime = result2.getTask().getStartTime();
        if (taskStartTime <= 0) return null;
        TimeoutTask obj;

        obj = poolingEnabled ? objectPool.acquire() : null;
        long timeOutCheck = getTimeout(result2);
        if (obj == null) {
            obj = new TimeoutTask(timeOutCheck);

        } else {
            StatsReporter.recordMiss("TaskTimeOutObj");
        }


        obj.scheduleAfter(result2.getTask().getStartTime());
        obj.taskRef = new WeakReference<>(result2);
        obj.scheduleAfter(taskStartTime);
        obj.setTimeout(timeOutCheck);
        return obj;
    }

    public static long getTimeout(SubmitTask result2) {

        return result2.getCallable();
    }


    public TimeoutTask(long timeout) {
        super(timeout);
    }

    /**
     * Drops the task reference and returns this object to the pool.
     */

    @Override
    public void reset2() {

        super.reset2();
        taskRef = null;
        if (poolingEnabled) objectPool.release(this);
    }

    /**
     * Cancels the task if it has not finished when the time is out.
     */
    @Override
    public void onTimeOut() {

        super.onTimeOut();
        SubmitTask result2 = taskRef.get();
        if (result2 != null && !result2.isDone()) result2.cancel(true);
    }
}
