/*
 * Picks the sync task that runs a command model. When the ACCS data path is switched on and the
 * call isn't forced, it builds a queue-loop task or a direct-data task; otherwise it falls back to
 * an interface-based SyncCommandTask. One AccsQueueHandler is built once from the constructor's
 * namespace, account type and account id, and it is handed to every task the generator creates.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.pushandpullv2.AccsDataDirectTask;
import com.taobao.message.sync.sdk.pushandpullv2.AccsQueueHandler;
import com.taobao.message.sync.sdk.pushandpullv2.AccsQueueLoopOnceTask;
import com.taobao.message.sync.util.AccsFeatureUtils;
import com.taobao.message.sync.util.SyncContext;

public final class SyncTaskGenerator {
    private int mNamespace;
    private int mAccountType;
    private String mAccountId;
    /**
     * Created once in the constructor and shared by every task this instance returns.
     */
    private AccsQueueHandler mAccsQueueHandler;

    public SyncTaskGenerator(int namespace, int accountType, String accountId) {
        this.mNamespace = namespace;
        this.mAccountType = accountType;
        this.mAccountId = accountId;
        this.mAccsQueueHandler = new AccsQueueHandler(mNamespace, mAccountType, mAccountId);
    }

    /**
     * Reads the openSyncPush config with default "1" and returns true only when the value equals
     * "1".
     */
    private boolean isOpenAccsOnDataTask() {
        String accsOnDataTask = ConfigManager.getInstance().getConfigurableInfoProvider().getOrangeConfig("openSyncPush", "1");
        return TextUtils.equals("1", accsOnDataTask);
    }

    /**
     * Returns null for a null model or for any model that is not a CommandSyncModel. The task's
     * namespace and account come from these arguments, not from the fields that built the shared
     * handler.
     */
    public BaseSyncTask generateTask(int namespace, int accountType, String accountId, BaseSyncModel model, @Nullable SyncContext syncContext, boolean forceSync) {
        if (model == null) {
            return null;
        }
        BaseSyncTask task = null;
        if (model instanceof CommandSyncModel) {
            String bizDataV2 = model.getBizDataV2();

            // With forceSync set, both ACCS tasks are skipped and the SyncCommandTask fallback
            // below always runs.
            if (AccsFeatureUtils.isOpenAccsOnDataTask() && !forceSync) {
                CommandSyncModel commandSyncModel = (CommandSyncModel) model;
                if(commandSyncModel.getFromType() == 7){
                    task = new AccsQueueLoopOnceTask(namespace, accountType, accountId, commandSyncModel, mAccsQueueHandler);
                }else {
                    // If fromType is not 7 and bizDataV2 is empty, task stays null and falls
                    // through to SyncCommandTask.
                    if (!TextUtils.isEmpty(bizDataV2)) {
                        task = new AccsDataDirectTask(namespace, accountType, accountId, commandSyncModel, syncContext, mAccsQueueHandler);
                    }
                }
            }
            // 异步指令类型为CommandSyncModel的其他场景，直接走接口
            if (task == null ) {
                task = new SyncCommandTask(namespace, accountType, accountId, (CommandSyncModel) model, syncContext, mAccsQueueHandler);
            }
        }

        return task;
    }

}
