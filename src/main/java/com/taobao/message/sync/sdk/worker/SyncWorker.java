/*
 * Runs sync for one namespace, account type and account. addTask turns a model into a task through
 * SyncTaskGenerator, flags only the first one as a first sync, and pushes it into the merge queue.
 * A single TaskConsumer, started in the constructor with a login-status filter, pulls tasks
 * through provide and executes them. The constructor shows the message fragment's loading view,
 * and the finish callback closes it. close shuts the consumer down.
 */
package com.taobao.message.sync.sdk.worker;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.taobao.message.kit.util.Env;
import com.taobao.message.sync.common.FinishTaskCallback;
import com.taobao.message.sync.common.SingleTaskConsumer;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.TaskProvider;
import com.taobao.message.sync.common.filter.CheckLoginStatusTaskFilter;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;
import com.taobao.message.sync.sdk.worker.task.SyncCommandTask;
import com.taobao.message.sync.sdk.worker.task.SyncTaskGenerator;
import com.taobao.message.sync.util.SyncContext;
import com.taobao.message.sync.util.SyncLoadingUtil;

import broadcast.BroadcastHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class SyncWorker implements TaskProvider<BaseSyncTask> {
    private int namespace;
    private int accountType;
    private String accountId;
    private SyncTaskGenerator syncTaskGenerator;
    private MergeTaskLinkedBlockingQueue<BaseSyncTask> mergeTaskQueue;
    private TaskConsumer taskConsumer;
    /**
     * getAndSet lets only one addTask call see true, even when calls race.
     */
    private AtomicBoolean isFirstSync = new AtomicBoolean(true);

    public SyncWorker(int namespace, int accountType, String accountId) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        this.syncTaskGenerator = new SyncTaskGenerator(namespace, accountType,
                accountId);
        this.mergeTaskQueue = new MergeTaskLinkedBlockingQueue<>();
        //第一次加载时展示loading
        SyncLoadingUtil.showMessageFragmentLoadingView();
        taskConsumer = new TaskConsumer(this);
        taskConsumer.addTaskFilter(new CheckLoginStatusTaskFilter<>());
        taskConsumer.start();
            taskConsumer.setFinishTaskCallback(new FinishTaskCallback<BaseSyncTask>() {
                @Override
                public void finishTask(BaseSyncTask task, boolean result) {
                    // A task that is not a SyncCommandTask, or is null, throws here, and the catch
                    // closes the loading view anyway.
                    try {
                        //同步完成关闭loading
                        if(((SyncCommandTask)task).taskNeedBroadCast){
                            SyncLoadingUtil.closeMessageFragmentLoadingView();
                        }
                    } catch (Exception e) {
                        SyncLoadingUtil.closeMessageFragmentLoadingView();
                    }
                }
            });
    }

    /**
     * Does nothing without an application; otherwise it sends an intent carrying only the given
     * action.
     */
    private void sendMsgloadStatusBroadcast(String broadcastAction){
        if(Env.getApplication() == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(broadcastAction);
        BroadcastHelper.getInstance(Env.getApplication()).sendBroadcast(intent);
    }
    public void addTask(BaseSyncModel baseSyncModel, @Nullable SyncContext syncContext, boolean needCompleteSync) {
        //是否是第一次同步
        boolean isFirst = isFirstSync.getAndSet(false);
        BaseSyncTask baseSyncTask = syncTaskGenerator.generateTask(namespace, accountType, accountId,
                baseSyncModel, syncContext, needCompleteSync);
        // Set after generation, so the generator does not see the first-sync flag.
        baseSyncTask.setFirstSync(isFirst);
        // May be merged into a task still waiting in the queue instead of being queued separately.
        mergeTaskQueue.addTask(baseSyncTask);
    }

    @Override
    public BaseSyncTask provide() {
        // Blocks until a task is available; returns null if the wait is interrupted.
        return mergeTaskQueue.popTask();
    }

    public void close(){
        this.taskConsumer.shutDown();
    }

    public static class TaskConsumer extends SingleTaskConsumer<BaseSyncTask> {

        public TaskConsumer(TaskProvider<BaseSyncTask> taskProvider) {
            super(taskProvider);
        }

        @Override
        public void consume(BaseSyncTask task, TaskContext taskContext) {
            // Executes the task with the context supplied by the consumer.
            task.execute(taskContext);
        }
    }
}
