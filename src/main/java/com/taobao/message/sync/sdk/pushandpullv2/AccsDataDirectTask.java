/*
 * Queue task that hands one pushed command model, with its optional sync context, to the shared
 * AccsQueueHandler and then reports completion to the task context. It has no logic of its own.
 * Queuing, ordering and dispatch all happen inside the handler's insertMsg.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;
import com.taobao.message.sync.util.SyncContext;

/**
 * ACCS 消息直插任务
 */
public class AccsDataDirectTask extends BaseSyncTask<AccsDataDirectTask> {

    private final String TAG = "AccsPushDirectTask";

    @NonNull
    private CommandSyncModel mCommandSyncModel;
    @Nullable
    private SyncContext mSyncContext;
    @NonNull
    private AccsQueueHandler mHandler;


    public AccsDataDirectTask(int namespace, int accountType, String accountId, @NonNull CommandSyncModel commandSyncModel, @Nullable SyncContext syncContext, AccsQueueHandler handler) {
        super(namespace, accountType, accountId);
        mCommandSyncModel = commandSyncModel;
        mSyncContext = syncContext;
        mHandler = handler;
    }

    @Override
    public void execute(TaskContext taskContext) {
        mHandler.insertMsg(mCommandSyncModel, mSyncContext);
        // Completion is signalled as soon as insertMsg returns. Any full sync that insertMsg
        // requests is handed to a background task and runs later.
        taskContext.onComplete();
    }

    @Override
    public void mergeTask(AccsDataDirectTask accsDataDirectTask) {

    }
}
