/*
 * Turns an ordered list of business models into tasks by grouping runs of consecutive models that
 * the same registered factory supports. Factories are tried in registration order, so the first
 * one that accepts a model wins. Each group goes to that factory's createTasks, and every task
 * returned is stamped with the key fields, the group's models and the sync context.
 */
package com.taobao.message.sync.executor;

import androidx.annotation.Nullable;

import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;
import com.taobao.message.sync.util.SyncContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:Task生产工厂
 */

public class TaskFactoryPluginManager {

    private static final String TAG = "TaskFactoryPluginManager";

    /**
     * Copy-on-write, so a registration during a getTasks loop does not disturb the iteration.
     */
    private List<com.taobao.message.sync.executor.inter.BaseTaskFactory> taskFactories = new CopyOnWriteArrayList<>();

    public List<BaseTask> getTasks(int namespace, int accountType, String accountId, String syncDataType, List<BizModel> bizModels, @Nullable SyncContext context) {
        if (null != bizModels && !bizModels.isEmpty()) {
            //浅复制
            bizModels = new ArrayList<>(bizModels);
            List<BaseTask> tasks = new ArrayList<>();
            List<BizModel> waitBizModelList = new ArrayList<>();
            BaseTaskFactory currentTaskFactory = null;
            // Example: for models A, B and C, where factory F supports A and B and G supports C, A
            // opens a group with F and B joins it. F rejects C, so [A, B] becomes tasks, then G is
            // found for C and [C] is flushed after the loop. A model that no factory supports is
            // skipped.
            for (BizModel bizModel : bizModels) {
                if (null != currentTaskFactory) {
                    if (currentTaskFactory.isSupportType(namespace, accountType, accountId, bizModel)) {
                        waitBizModelList.add(bizModel);
                        continue;
                    } else {
                        List<BaseTask> taskList = currentTaskFactory.createTasks(waitBizModelList);
                        if (null != taskList && !taskList.isEmpty()) {
                            for (BaseTask task : taskList) {
                                task.setNamespace(namespace);
                                task.setAccountType(accountType);
                                task.setAccountId(accountId);
                                task.setSyncDataType(syncDataType);
                                // All tasks from one createTasks call share the same group list,
                                // which is replaced rather than cleared afterwards, so the list
                                // they hold stays intact.
                                task.setBizModels(waitBizModelList);
                                task.setSyncContext(context);
                            }
                            tasks.addAll(taskList);
                        }
                        waitBizModelList = new ArrayList<>();
                        currentTaskFactory = null;
                    }
                }

                for (BaseTaskFactory taskFactory : taskFactories) {
                    if (taskFactory.isSupportType(namespace, accountType, accountId, bizModel)) {
                        currentTaskFactory = taskFactory;
                        break;
                    }
                }

                if (null != currentTaskFactory) {
                    waitBizModelList.add(bizModel);
                }
            }

            // Flushes the last open group, which the loop itself never closes.
            if (null != currentTaskFactory && !waitBizModelList.isEmpty()) {
                List<BaseTask> taskList = currentTaskFactory.createTasks(waitBizModelList);
                if (null != taskList && !taskList.isEmpty()) {
                    for (BaseTask task : taskList) {
                        task.setNamespace(namespace);
                        task.setAccountType(accountType);
                        task.setAccountId(accountId);
                        task.setSyncDataType(syncDataType);
                        task.setBizModels(waitBizModelList);
                        task.setSyncContext(context);
                    }
                    tasks.addAll(taskList);
                }
            }
            return tasks;
        }else{
            // Returns null for null or empty input; input with no supported model gives an empty
            // list instead.
            return null;
        }
    }

    /***
     * 注册BaseTaskFactory
     */
    public void registerTaskFactory(BaseTaskFactory baseTaskFactory) {
        // Null factories are ignored; duplicates are not checked and would be added again.
        if (baseTaskFactory == null) {
            return;
        }
        taskFactories.add(baseTaskFactory);
    }
}
