/*
 * Process-wide entry point that keeps one TaskExecutor per key built from namespace, account type,
 * account id and sync data type, creating each lazily on first use. Every executor shares the
 * single TaskFactoryPluginManager held here, so a factory registered through registerTaskFactory
 * is seen by all of them, including executors created earlier.
 */
package com.taobao.message.sync.executor;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.kit.util.Env;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;
import com.taobao.message.sync.util.KeyGenerator;
import com.taobao.message.sync.util.SyncContext;
import com.taobao.message.sync.util.SyncReqScene;

import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class TaskExecutorFacade {

    /**
     * Keyed by KeyGenerator.generate; nothing here removes entries, so each executor and its
     * running consumer stay for the life of this instance.
     */
    private Map<String, TaskExecutor> taskExecutorMap = new ConcurrentHashMap<>();

    private TaskFactoryPluginManager taskFactoryPluginManager;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile TaskExecutorFacade instance;

    private TaskExecutorFacade(){
        taskFactoryPluginManager = new TaskFactoryPluginManager();
    }

    public static TaskExecutorFacade getInstance(){
        if(instance == null){
            synchronized (TaskExecutorFacade.class){
                if(instance == null){
                    instance = new TaskExecutorFacade();
                }
            }
        }
        return instance;
    }

    private TaskExecutor getTaskExecutor(int namespace, int accountType, String accountId, String syncDataType){
        String key = KeyGenerator.generate(namespace, accountType, accountId, syncDataType);
        TaskExecutor taskExecutor = taskExecutorMap.get(key);
        // Reads without a lock first; the second lookup inside the lock stops two threads from
        // each creating an executor for the same key. The lock is class-wide, so creation for
        // different keys also waits in turn.
        if(taskExecutor == null){
            synchronized (TaskExecutorFacade.class){
                taskExecutor = taskExecutorMap.get(key);
                if(taskExecutor == null){
                    taskExecutor = new TaskExecutor(namespace, accountType, accountId, syncDataType, taskFactoryPluginManager);
                    taskExecutorMap.put(key, taskExecutor);
                }
            }
        }
        return taskExecutor;
    }

    public void execute(int namespace, int accountType, String accountId, String syncDataType, List<BizModel> bizModels){
       execute(namespace, accountType, accountId, syncDataType, bizModels, false, "", SyncReqScene.UNKNOWN, null);
    }

    public void execute(int namespace, int accountType, String accountId, String syncDataType, List<BizModel> bizModels,  boolean needBroadcast, String taskId, SyncReqScene reqScene, @Nullable SyncContext context) {
        // A null or empty syncDataType throws in debug and is dropped in release, so no executor
        // is created for it.
        if(TextUtils.isEmpty(syncDataType)){
            if(Env.isDebug()){
                throw new RuntimeException("syncDataType is null");
            }
            return;
        }
        TaskExecutor taskExecutor =  getTaskExecutor(namespace, accountType, accountId, syncDataType);
        taskExecutor.execute(bizModels, needBroadcast, taskId, reqScene, context);
    }

    public void registerTaskFactory(BaseTaskFactory taskFactory){
        taskFactoryPluginManager.registerTaskFactory(taskFactory);
    }
}
