/*
 * Stand-in for the task-graph library's TaskProvider: the task for an id.
 */
package com.taobao.android.job.core.task;

public interface TaskProvider<T, R> {
    Task<T, R> provideTask(T id);
}
