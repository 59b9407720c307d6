/*
 * Runs sync tasks for one key of namespace, account type, account id and sync data type, in the
 * order they were queued. execute turns business models into tasks through the shared
 * TaskFactoryPluginManager, stamps each with the broadcast flag, task id and scene, and puts it on
 * an unbounded blocking queue. The constructor starts a TaskConsumer that takes tasks through
 * provide, with a login check filter and an init filter, runs them, and reports back through
 * finishTask. finishTask closes the loading view when asked and stores the highest sync id of a
 * successful task as the local sync point.
 */
package com.taobao.message.sync.executor;

import androidx.annotation.Nullable;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.common.FinishTaskCallback;
import com.taobao.message.sync.common.SingleTaskConsumer;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.TaskProvider;
import com.taobao.message.sync.common.filter.CheckLoginStatusTaskFilter;
import com.taobao.message.sync.common.filter.InitTaskFilter;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.util.SyncContext;
import com.taobao.message.sync.util.SyncLoadingUtil;
import com.taobao.message.sync.util.SyncReqScene;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Description:BaseTask执行器
 * ps:同一个数据类型的taskExecutor 每个账户一个队列
 */
public class TaskExecutor implements TaskProvider<BaseTask>, FinishTaskCallback<BaseTask> {

    private static final String TAG = "TaskExecutor";
    private int namespace;

    private int accountType;

    private String accountId;

    private String syncDataType;

    private TaskFactoryPluginManager taskFactoryPluginManager;

    /**
     * Unbounded, so put never waits for capacity, while take in provide blocks the consumer until
     * a task arrives.
     */
    private LinkedBlockingQueue<BaseTask> taskBlockingQueue;

    private TaskConsumer taskConsumer;

    public TaskExecutor(
            int namespace,
            int accountType,
            String accountId,
            String syncDataType,
            TaskFactoryPluginManager taskFactoryPluginManager) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        this.syncDataType = syncDataType;
        this.taskFactoryPluginManager = taskFactoryPluginManager;

        taskBlockingQueue = new LinkedBlockingQueue<>();
        taskConsumer = new TaskConsumer(this);
        // The login check filter is added before the init filter, and the finish callback is set
        // before start is called.
        taskConsumer.addTaskFilter(new CheckLoginStatusTaskFilter<BaseTask>());
        taskConsumer.addTaskFilter(new InitTaskFilter(namespace, accountType, accountId, syncDataType));
        taskConsumer.setFinishTaskCallback(this);
        taskConsumer.start();
    }

    /**
     * Shorthand with no broadcast, an empty task id, an unknown scene and no context.
     */
    public void execute(List<BizModel> bizModels){
        execute(bizModels, false, "", SyncReqScene.UNKNOWN, null);
    }

    public void execute(List<BizModel> bizModels, boolean needBroadcast, String taskId, SyncReqScene scene, @Nullable SyncContext context) {
        /**
         * 1 有序添加到队列里
         */
        MessageLog.d("MessageSync", "TaskExecutor.execute(" + bizModels + ")");
        // Null or empty input, or a factory result with no tasks, adds nothing to the queue.
        if (null != bizModels && !bizModels.isEmpty()) {
            List<BaseTask> tasks = taskFactoryPluginManager.getTasks(namespace, accountType, accountId, syncDataType, bizModels,context);
            MessageLog.d("MessageSync", "TaskExecutor.tasks = " + tasks);
            if (null != tasks && !tasks.isEmpty()) {
                for (BaseTask task : tasks) {
                    try {
                        // Every task built from this batch gets the same broadcast flag, task id
                        // and scene.
                        task.setNeedBroadcast(needBroadcast);
                        task.setTaskId(taskId);
                        task.setReqScene(scene);
                        taskBlockingQueue.put(task);
                    } catch (InterruptedException e) {
                        if(Env.isDebug()){
                            throw new RuntimeException(e);
                        }
                        MessageLog.e(TAG, e);
                    }
                }
            }
        }
    }

    @Override
    public void finishTask(BaseTask task, boolean isSuccess) {
        // In debug any failed task throws here; in release a failure still closes the loading view
        // but saves no sync id.
        if (Env.isDebug() && !isSuccess) {
            throw new IllegalStateException("syncId = " + task.getSyncIds() + " execute failed, Please check!!!!");
        } else {
            MessageLog.d("MessageSync", "finishTask syncId = " + task.getSyncIds() + ", isSuccess = " + isSuccess);
            //关闭sync loading view
            if (task.isNeedBroadcast()) {
                SyncLoadingUtil.closeMessageFragmentLoadingView();
            }
            if (isSuccess) {
                // Highest sync id among the task's models; -1 means none was higher, for example
                // an empty model list.
                long syncId = task.getMaxSyncId();
                if (-1 != syncId) {
                    SyncDataSource.getInstance().saveLocalSyncId(task.getNamespace(), task.getAccountType(), task.getAccountId(), task.getSyncDataType(), syncId);
                } else {
                    if (Env.isDebug()) {
                        throw new IllegalStateException("syncId = -1, data = " + task);
                    }
                }
            }

        }
    }

    @Override
    public BaseTask provide() {
        try {
            return taskBlockingQueue.take();
        } catch (InterruptedException e) {
            if(Env.isDebug()){
                throw new RuntimeException(e);
            }
            MessageLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Runs each provided task by calling its execute with the consumer's TaskContext.
     */
    public static class TaskConsumer extends SingleTaskConsumer<BaseTask> {
        public TaskConsumer(TaskProvider<BaseTask> taskProvider) {
            super(taskProvider);
        }
        @Override
        public void consume(BaseTask message, TaskContext taskContext) {
            message.execute(taskContext);
        }
    }

    /**
     * Shuts down the consumer; tasks still in the queue stay there.
     */
    public void close() {
        taskConsumer.shutDown();
    }
}
