package com.global.seller.center.middleware.threadmanager.taskmanager;

import lib.worker.pool.core.support.scheduler.base.TaskError;
import lib.worker.pool.core.support.scheduler.task.PoolTask;

/**
 * Receives task lifecycle events tagged with the name of the pool that ran the task; TaskManager
 * uses prime and minor.
 */
public interface INotify {
    /**
     * called before task execute
     * @param task
     */
    void notifyTaskBeforeExecute(String poolName, PoolTask task);

    /**
     *  Call back after the task is completed.
     * @param task
     */
    void notifyTaskDone(String poolName, PoolTask task);

    /**
     * Call back when task is canceled
     * @param task
     */
    void notifyTaskCanceled(String poolName, PoolTask task);

    /**
     *Triggered when a tasks throw exception
     * @param task
     * @param error   error object
     */
    void notifyTasException(String poolName, PoolTask task, TaskError error);
}
