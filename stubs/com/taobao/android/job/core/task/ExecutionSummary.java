/*
 * Stand-in for the task-graph library's ExecutionSummary: when a stage's run began and ended
 * (SystemClock.uptimeMillis) and how many of its tasks ran and failed.
 */
package com.taobao.android.job.core.task;

public class ExecutionSummary {
    private final long startTime;
    private final long endTime;
    private final int executed;
    private final int failed;

    public ExecutionSummary(long startTime, long endTime, int executed, int failed) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.executed = executed;
        this.failed = failed;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "ExecutionSummary{cost=" + (endTime - startTime) + ", executed=" + executed + ", failed=" + failed + "}";
    }
}
