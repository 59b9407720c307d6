/*
 * Queue task that runs one pass of the shared AccsQueueHandler's loopOnce and then reports
 * completion, so held or gap-blocked data gets retried.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import androidx.annotation.NonNull;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;

/**
 * loopOnce 轮循队列一次
 */
public class AccsQueueLoopOnceTask extends BaseSyncTask<AccsQueueLoopOnceTask> {

    private final String TAG = "AccsQueueLoopOnceTask";

    @NonNull
    private AccsQueueHandler mHandler;


    public AccsQueueLoopOnceTask(int namespace, int accountType, String accountId, CommandSyncModel commandSyncModel, @NonNull AccsQueueHandler handler) {
        super(namespace, accountType, accountId);
        mHandler = handler;
    }

    @Override
    public void execute(TaskContext taskContext) {
        mHandler.loopOnce();
        taskContext.onComplete();
    }

    /**
     * Marked as mergeable. mergeTask takes nothing from the other task because a pass reads only
     * the handler's queue, not task state.
     */
    @Override
    public boolean isTaskSupportMerge() {
        return true;
    }

    @Override
    public void mergeTask(AccsQueueLoopOnceTask accsQueueLoopOnceTask) {

    }
}
