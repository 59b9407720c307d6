/*
 * Wraps a Task2 in a FutureTask so it can be run once and its outcome read back. Each instance is
 * tagged with a group name and a construction time in nanoseconds. One constructor wraps the
 * task's callable under the group "net"; the other wraps its runnable under a caller-given group
 * with a null result. Equality and hashing depend only on startTime, and run brackets the work
 * with StatsReporter calls.
 */
package app.task;

import java.util.concurrent.FutureTask;

import app.log2.StatsReporter;

public class SubmitTask<T> extends FutureTask<T> {

    /**
     * Underlying task.
     */
    public Task2 task;
    public String groupName;
    public long startTime;
    public String tag;
    public int status;
    public int priority;


    public SubmitTask(Task2 task) {
        // FutureTask throws NullPointerException here if the task has no callable.
        super(task.getCallable());
        this.task = task;
        String net = "net";
        this.groupName = net;
        setStartTime2(System.nanoTime());
        StatsReporter.recordHit(this.getClass().getSimpleName());
    }

    /**
     * Wraps the runnable of the given task under the given group name.
     * @param groupName  A group for the task.
     * @param task       The task being wrapped.
     */
    public SubmitTask(String groupName, Task2 task) {
        // A successful run makes get() return null.
        super(task.getRunnable(), null);
        this.task = task;
        this.groupName = groupName;
        setStartTime2(System.nanoTime());
        StatsReporter.recordHit(this.getClass().getSimpleName());
    }

    public final Task2 getTask() {
        return task;
    }

    public final String getGroupName() {
        return groupName;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStatus2(int status) {
        this.status = status;
    }

    public void setPriority2(int priority) {
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with the same startTime are equal, whatever task each one wraps.
        return o != null && o instanceof SubmitTask && this.startTime == ((SubmitTask) o).startTime;
    }

    public final void setStartTime2(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int hashCode() {
        // Uses the same folding as Long.hashCode: a startTime of 0x100000002 gives 1 ^ 2 = 3.
        // Changing startTime while the task sits in a hash set changes this value.
        return (int) (this.startTime ^ (this.startTime >>> 32));
    }

    @Override
    public boolean isDone() {
        return super.isDone();
    }

    @Override
    public void run() {
        StatsReporter.recordStart("SubmitTask--run");
        final Task2 task = getTask();
        if (task != null) {
            task.getName();
        }
        if (task instanceof BaseTask2) {
            ((BaseTask2) task).getCreateTime();
        }
        long end = 0L;
        final long start = System.currentTimeMillis();
        try {
            // FutureTask.run catches failures from the work and stores them for get(), and the
            // finally block flushes counters in every case.
            super.run();
        } finally {
            end = System.currentTimeMillis();
            StatsReporter.flushCounters();

        }
    }

    @Override
    public String toString() {
        return "[SubmitTask] done + " + this.isDone() + " gpName " + groupName + " task : \n" + task;
    }
}
