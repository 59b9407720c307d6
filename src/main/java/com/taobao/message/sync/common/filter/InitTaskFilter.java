/*
 * Holds the identity of one sync queue and, for every task it is asked about, checks whether
 * SyncDataSource reports that queue as initialised; the task's own content is never read.
 */
package com.taobao.message.sync.common.filter;

import com.taobao.message.sync.common.TaskFilter;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.inter.BaseTask;

/**
 * Drops tasks of a data type whose sync queue has not been initialised for the account.
 */
public class InitTaskFilter implements TaskFilter<BaseTask> {

    private final int namespace;
    private final int accountType;
    private final String accountId;
    private final String syncDataType;

    public InitTaskFilter(int namespace, int accountType, String accountId, String syncDataType) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        this.syncDataType = syncDataType;
    }

    @Override
    public boolean filter(BaseTask task) {
        // The check runs on every call, so tasks pass again once initialisation succeeds.
        return !SyncDataSource.getInstance().isInitSuccess(namespace, accountType, accountId, syncDataType);
    }
}
