/*
 * Base for a unit of sync work: it carries the routing key fields, the business models it was
 * built from, and the broadcast flag, task id, scene and context that TaskFactoryPluginManager and
 * TaskExecutor set before it is queued. Subclasses supply execute, which the consumer calls with
 * its TaskContext. It implements LoginDataProvider through its namespace, account type and user id
 * getters. The sync id helpers let TaskExecutor log and store progress once the task finishes.
 */
package com.taobao.message.sync.executor.inter;

import androidx.annotation.Nullable;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.filter.LoginDataProvider;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.util.SyncContext;
import com.taobao.message.sync.util.SyncReqScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 封装任务的抽象类
 *
 */

public  abstract class BaseTask implements LoginDataProvider{

    protected int namespace;
    protected int accountType;
    protected String accountId;
    protected String syncDataType;
    /**
     * TaskFactoryPluginManager sets this to the whole group list, which is shared with the other
     * tasks made from the same group.
     */
    protected List<BizModel> bizModels;
    protected boolean needBroadcast = false;
    protected String taskId;
    protected SyncReqScene mSyncReqScene;
    @Nullable
    protected SyncContext syncContext;

    /**
     * Starts from -1 and keeps the largest id seen, so ids 5, 9 and 7 give 9; with no models, or
     * only ids of -1 or less, it returns -1.
     */
    public long getMaxSyncId() {
        if(bizModels != null && !bizModels.isEmpty()) {
            long syncId = -1;
            for (BizModel BizModel : bizModels) {
                if(BizModel.getSyncId() > syncId){
                    syncId = BizModel.getSyncId();
                }
            }
            return syncId;
        }
        return -1;
    }
    /**
     * Null when no models were set; otherwise one entry per model in list order, with duplicates
     * kept.
     */
    public List<Long> getSyncIds(){
        if(bizModels == null){
            return null;
        }
        List<Long> syncIds = new ArrayList<>();
        for(BizModel BizModel : bizModels){
            syncIds.add(BizModel.getSyncId());
        }
        return syncIds;
    }

    public abstract void execute(TaskContext taskContext);

    public String getAccountId() {
        return accountId;
    }

    @Override
    public int getAccountType() {
        return accountType;
    }

    public List<BizModel> getBizModels() {
        return bizModels;
    }

    @Override
    public int getNamespace() {
        return namespace;
    }

    public String getSyncDataType() {
        return syncDataType;
    }

    public boolean isNeedBroadcast() {
        return needBroadcast;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public String getUserId() {
        // String.valueOf turns a null account id into the text "null" rather than returning null.
        return String.valueOf(accountId);
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setBizModels(List<BizModel> bizModels) {
        this.bizModels = bizModels;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }

    public void setNeedBroadcast(boolean needBroadcast) {
        this.needBroadcast = needBroadcast;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public SyncReqScene getReqScene() {
        return mSyncReqScene;
    }

    public void setReqScene(SyncReqScene mSyncReqScene) {
        this.mSyncReqScene = mSyncReqScene;
    }

    public @Nullable SyncContext getSyncContext() {
        return syncContext;
    }

    public void setSyncContext(@Nullable SyncContext syncContext) {
        this.syncContext = syncContext;
    }
}
