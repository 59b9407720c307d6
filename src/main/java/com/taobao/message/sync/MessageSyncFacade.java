/*
 * Single entry point for the message sync module, reached through a lazily created singleton.
 * Incoming downstream data and explicit sync requests, whether keyed by an account tuple or by an
 * identifier that ConfigManager resolves into one, are all handed on to SyncSdkFacade.
 * initSyncQueue seeds the per-account sync state in SyncDataSource. The facade also holds the
 * ReInitHandler and SyncSessionHandler that other code registers and later fetches, and it
 * forwards task factories to TaskExecutorFacade. The smart-heartbeat handler is built in the
 * constructor, so it is never null, while the other two handlers stay null until they are
 * registered.
 */
package com.taobao.message.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.constant.SyncConstants;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;
import com.taobao.message.sync.sdk.SyncSdkFacade;
import com.taobao.message.sync.smartheart.SmartHeartRefreshSycnHandler;
import com.taobao.message.sync.util.SyncContext;

public class MessageSyncFacade {
    private static final String TAG=MessageSyncFacade.class.getSimpleName() ;
    private ReInitHandler reInitHandler;
    private SmartHeartRefreshSycnHandler mSmartHeartRrefreshHandler;
    private SyncSessionHandler syncSessionHandler;


    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed facade.
     */
    private static volatile MessageSyncFacade instance;
    private MessageSyncFacade() {
        mSmartHeartRrefreshHandler=new SmartHeartRefreshSycnHandler();
    }

    public static MessageSyncFacade getInstance() {
        if (instance == null) {
            synchronized (MessageSyncFacade.class) {
                if (instance == null) {
                    instance = new MessageSyncFacade();
                }
            }
        }
        return instance;
    }
    /**
     * 接收到下行数据
     * @param msg
     */
    public void sync(String msg){
       // Same as sync(msg, context) with no SyncContext, which that overload accepts as null.
       sync(msg,null);
    }

    /**
     * Resolves namespace, account type and account id for the identifier through ConfigManager,
     * then syncs. Any exception from the lookups or the sync is logged here and not passed to the
     * caller.
     */
    public void syncByIdentifier(@NonNull String identifier, int syncType) {

        try {
            int namespace = ConfigManager.getInstance().getEnvParamsProvider().getNamespace(identifier);
            int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
            String accountId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
            SyncSdkFacade.getInstance().sync(namespace,accountType,accountId,syncType,true);
        }catch (Exception e){
            MessageLog.e(TAG, e, "syncByIdentifier failed for identifier ", identifier);
        }

    }

    public void sync(String msg,@Nullable SyncContext context){
        // Logs the raw payload under SyncConstants.SYNC_TAG before handing it on, so every
        // downstream message reaches the log whatever SyncSdkFacade then does with it.
        MessageLog.i(SyncConstants.SYNC_TAG, "接收到ACCS 下发的数据（Accs onData() received sync data) >>>>>> " + msg);
        SyncSdkFacade.getInstance().sync(msg, context);
    }
    /**
     * 不带下行数据的同步接口
     * @param namespace
     * @param accountType
     * @param accountId
     */
    public void sync(int namespace, int accountType, String accountId) {
        // Defaults the request source to SYNC_FROM_TYPE_NORMAL, which is 0.
        sync(namespace, accountType, accountId, SyncConstants.SYNC_FROM_TYPE_NORMAL);
    }

    public void sync(int namespace, int accountType, String accountId, int syncType) {
        SyncSdkFacade.getInstance().sync(namespace,accountType,accountId,syncType,true);
    }

    /**
     * Returns null until registerReInitHandler has been called.
     */
    public ReInitHandler getReInitHandler() {
        return reInitHandler;
    }

    public SmartHeartRefreshSycnHandler getSmartHeartRrefreshHandler() {
        return mSmartHeartRrefreshHandler;
    }

    /**
     * Null until registerSyncSessionHandler runs, so callers must handle a missing handler.
     */
    public SyncSessionHandler getSyncSessionHandler() {
        return syncSessionHandler;
    }

    public void initSyncQueue(int namespace,int accountType , String accountId,String syncDataType,long defaultSyncId,
                              int syncStatus) {
        // Seeds or resets one sync data type for the account: SyncDataSource.init sets both its
        // local and in-memory sync ids to defaultSyncId, stores the status and persists the
        // account's list, and it rejects an empty accountId or syncDataType.
        SyncDataSource.getInstance().init(namespace,accountType,accountId,syncDataType,defaultSyncId,syncStatus);
    }

    public void registerReInitHandler(ReInitHandler reInitHandler) {
        // Overwrites any earlier handler, because the facade keeps only one.
        this.reInitHandler = reInitHandler;
    }

    public void registerSyncSessionHandler(SyncSessionHandler syncSessionHandler) {
        this.syncSessionHandler = syncSessionHandler;
    }

    public void registerTaskFactory(BaseTaskFactory taskFactory){
        TaskExecutorFacade.getInstance().registerTaskFactory(taskFactory);
    }
}
