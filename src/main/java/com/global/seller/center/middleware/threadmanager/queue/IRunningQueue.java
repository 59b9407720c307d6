/*
 * Contract for the collection of tasks handed to pools: tasks are added and removed per PoolTask,
 * and cancelled per config name, optionally narrowed by a unique key.
 */
package com.global.seller.center.middleware.threadmanager.queue;

import lib.worker.pool.core.support.scheduler.task.PoolTask;

public interface IRunningQueue {
    boolean add(PoolTask task);

    boolean remove(PoolTask task);

    boolean cancel(String configName, String uniqueKey, boolean cancelRunningTask);

    boolean cancel(String configName, boolean cancelRunningTask);

    void setName(String name);

    String getName();
}
