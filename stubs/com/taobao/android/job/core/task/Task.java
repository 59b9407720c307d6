/*
 * Stand-in for the task-graph library's Task: one named unit of start-up work that a launch stage
 * runs. Written from the app's calls.
 */
package com.taobao.android.job.core.task;

public abstract class Task<T, R> {
    private T id;
    private boolean runImmediately;

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    /** Marks the task to run on the thread that schedules its stage, before the others. */
    public void shouldRunImmediately(boolean immediately) {
        runImmediately = immediately;
    }

    public boolean shouldRunImmediately() {
        return runImmediately;
    }

    /** Whether the task runs, given the results of the tasks before it; by default it does. */
    public boolean intercept(ExecutionResults<T, R> blockResult) {
        return true;
    }

    public abstract R execute() throws Exception;
}
