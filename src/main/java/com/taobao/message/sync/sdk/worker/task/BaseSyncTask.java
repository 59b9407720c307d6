/*
 * Holds the namespace, account type and account id that identify whose data a sync task handles,
 * and serves them through the login-data getters. Subclasses supply the work in execute and may
 * override the merge flag.
 */
package com.taobao.message.sync.sdk.worker.task;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.filter.LoginDataProvider;

/**
 * Description : Basic message synchronization task
 */

public abstract class BaseSyncTask<T extends IMergeTaskV2> implements LoginDataProvider, IMergeTaskV2<T>{

    protected int namespace;
    protected int accountType;
    protected String accountId;

    /**
     * Only written through setFirstSync here; subclasses read it while executing.
     */
    protected boolean isFirstSync;


    public BaseSyncTask(int namespace, int accountType, String accountId){
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
    }

    public abstract void execute(TaskContext context);
    @Override
    public int getAccountType() {
        return accountType;
    }

    @Override
    public int getNamespace() {
        return namespace;
    }

    @Override
    public String getUserId() {
        return accountId;
    }

    @Override
    public boolean isTaskSupportMerge() {
        // Reports that base tasks cannot be merged; subclasses that support merging override this.
        return false;
    }

    public void setFirstSync(boolean isFirstSync) {
        this.isFirstSync = isFirstSync;
    }



}
