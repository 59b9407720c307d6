/*
 * Stand-in for the task-graph library's DelegateTask: wraps a task, keeping its id and flags.
 */
package com.taobao.android.job.core.task;

public abstract class DelegateTask<T, R> extends Task<T, R> {
    public final Task<T, R> targetTask;

    public DelegateTask(Task<T, R> task) {
        this.targetTask = task;
        setId(task.getId());
    }

    public Task<T, R> getTargetTask() {
        return targetTask;
    }

    @Override
    public boolean shouldRunImmediately() {
        return targetTask.shouldRunImmediately();
    }

    @Override
    public boolean intercept(ExecutionResults<T, R> blockResult) {
        return targetTask.intercept(blockResult);
    }
}
