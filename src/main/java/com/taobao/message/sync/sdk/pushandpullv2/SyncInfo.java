/*
 * Pairs one pushed command model with the optional sync context it arrived with. It is the value
 * type stored in AccsSortedQueue and read back when the handler builds dispatch batches.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.util.SyncContext;

/**
 * 同步信息
 */
public class SyncInfo {

    @NonNull
    private CommandSyncModel syncModel;
    /**
     * May be null, and it is passed unchanged to the BizModel built from this entry.
     */
    @Nullable
    private SyncContext syncContext;


    public SyncInfo(@NonNull CommandSyncModel syncModel, @Nullable SyncContext syncContext) {
        this.syncModel = syncModel;
        this.syncContext = syncContext;
    }

    @Nullable
    public SyncContext getSyncContext() { return syncContext; }

    @NonNull
    public CommandSyncModel getSyncModel() { return syncModel; }

    @Override
    public String toString() {
        return "SyncInfo{" +
                "syncModel=" + syncModel +
                ", syncContext=" + syncContext +
                '}';
    }
}
