/*
 * Carries one attempt's outcome between the thread doing the work and the thread waiting for it.
 * onComplete or onError records the status and calls tryNotify on the lock that onStart waits on
 * with tryWait. The status stays TASK_INVALID (-1) if neither is called.
 */
package com.taobao.message.sync.common;

import com.taobao.message.kit.lock.AsyncToSyncLock;

public class TaskContext {

    public static final int TASK_INVALID = -1;
    public static final int TASK_STATUS_COMPLETE = 1;
    public static final int TASK_STATUS_ERROR = 2;
    private volatile int taskStatus = TASK_INVALID;
    private AsyncToSyncLock asyncToSyncLock = new AsyncToSyncLock();

    public void onComplete() {
        taskStatus = TASK_STATUS_COMPLETE;
        asyncToSyncLock.tryNotify();
    }

    public void onError() {
        taskStatus = TASK_STATUS_ERROR;
        asyncToSyncLock.tryNotify();
    }

    public boolean isComplete() {
        return taskStatus == TASK_STATUS_COMPLETE;
    }

    public boolean isError() {
        return taskStatus == TASK_STATUS_ERROR;
    }

    public void onStart() {
        asyncToSyncLock.tryWait();
    }

}
