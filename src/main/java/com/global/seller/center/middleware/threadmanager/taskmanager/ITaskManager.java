/*
 * Declares what a task manager offers on TaskRequest objects: submitting, cancelling one task or a
 * whole group, changing priority, and replacing the running flag.
 */
package com.global.seller.center.middleware.threadmanager.taskmanager;

import lib.worker.pool.core.support.scheduler.TaskRequest;
import lib.worker.pool.core.support.scheduler.manager.RunningFlag;

/**
 * @Description: Task Management Center
 */

public interface ITaskManager {
    void cancelTask(TaskRequest acb);
    void cancelTask(TaskRequest acb, boolean isMaybeRunning);

    void cancelAllTasksInGroup(TaskRequest acb);

    void submitTask(TaskRequest acb);

    void changeRunningFlag(RunningFlag runningFlag);

    void modifyPriority(TaskRequest acb);
}
