/*
 * Stand-in for the task-graph library's TaskFactory: wraps each task before it runs.
 */
package com.taobao.android.job.core.task;

public interface TaskFactory<T, R> {
    Task<T, R> newRunner(Task<T, R> task);
}
