package com.global.seller.center.middleware.threadmanager.queue;

import android.util.Pair;

import lib.worker.pool.core.support.scheduler.TaskRequest;

import com.global.seller.center.middleware.threadmanager.task.ITask;

/**
 * Holds requests not yet handed to a pool. pop pairs each task with a name, which is used to build
 * the PoolTask when the task has no callable.
 */
public interface IWaitingQueue {
    ITask add(TaskRequest task);

    boolean remove(String configName, String uniqueKey, boolean cancelWaitingTask);

    boolean remove(String configName, boolean cancelWaitingTask);

    /**
     * Returns the next task at any priority, or null when nothing is waiting.
     */
    Pair<String, ITask> pop();

    /**
     *takeout a task with a specific priority, if not found return null
     * @param priority
     * @return
     */
    Pair<String, ITask> pop(int priority);

    void modifyPriority(String sourceName, int priority);

    void setName(String name);

    /**
     * get queue size with a specific priority
     * @param priority
     * @return
     */
    int size(int priority);

    String getName();
}
