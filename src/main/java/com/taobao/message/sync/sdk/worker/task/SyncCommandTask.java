/*
 * Pulls missing sync data for one account on demand: the command model gives a target syncId per
 * data type, and types whose in-memory syncId already reaches the target are dropped. For the
 * rest, mtop sends the in-memory syncIds over the network and handles the response in one of three
 * ways: a session sync or reinit when a rebase code comes back, a per-type reinit for types
 * flagged for it, or passing the data to TaskExecutorFacade grouped by type. mtop calls itself
 * while some types report more data, and the final outcome goes to GlobalSynStatusListener and the
 * task context. When the ACCS-on-data-task feature is on, the ACCS queue is closed at the start
 * and reopened, with a fresh sync, once the task context finishes. Queued tasks merge by keeping
 * the higher target id for each type.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.ReInitHandler;
import com.taobao.message.sync.RebaseStatusHelper;
import com.taobao.message.sync.SyncSessionHandler;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;
import com.taobao.message.sync.sdk.SyncSdkFacade;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.DataSyncModel;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.DataSyncMsgBody;
import com.taobao.message.sync.sdk.pushandpullv2.AccsQueueHandler;
import com.taobao.message.sync.smartheart.GlobalSynStatusListener;
import com.taobao.message.sync.util.AccountChangeTrackHelper;
import com.taobao.message.sync.util.AccsFeatureUtils;
import com.taobao.message.sync.util.SyncContext;
import com.taobao.message.sync.util.SyncLoadingUtil;
import com.taobao.message.sync.util.SyncReqScene;
import com.taobao.message.sync.util.SyncUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 客户端向服务端主动请求数据可靠性同步任务
 */

public class SyncCommandTask extends BaseSyncTask<SyncCommandTask> {
    private static final String TAG = "SyncCommandTask";
    private static final String ORANGE_SYNC_INTERVAL_KEY = "key_sync_interval";

    /**
     * Target syncIds per type; mergeTask writes into this model's type-to-id map in place, so a
     * merged task asks for the union of both tasks' types.
     */
    @NonNull
    private CommandSyncModel commandSyncModel;
    /**
     * Set once in execute, before the first request, and shared by the recursive mtop calls, so
     * timing monitors measure from the first request to storage.
     */
    private long mtopBeforeTime;
    /**
     * Together with curRequsetId, stops a second error report to GlobalSynStatusListener for one
     * execute: once onSuccess or onError has copied curRequsetId here, a later onError reports
     * nothing.
     */
    private long preRequestId;
    private long curRequsetId;
    /**
     * Set to true after a reinit round, or when handleDataSyncModels reports no data.
     */
    public boolean taskNeedBroadCast = false;
    @NonNull
    private AccsQueueHandler mAccsQueueHandler;

    @Nullable
    private SyncContext syncContext;

    public SyncCommandTask(int namespace, int accountType, String accountId,
                           @NonNull CommandSyncModel syncModel, @Nullable SyncContext syncContext, @NonNull AccsQueueHandler accsQueueHandler) {
        super(namespace, accountType, accountId);
        this.commandSyncModel = syncModel;
        this.syncContext = syncContext;
        this.mAccsQueueHandler = accsQueueHandler;
    }

    /**
     * Checks the targets against memory and the rebase flag, then starts the request chain; every
     * early exit still completes the task context.
     */
    @Override
    public void execute(TaskContext taskContext) {
        MessageLog.i("MessageSync", "SyncCommandTask  execute start...");
        // The queue is closed before any other check and the context is wrapped, so even the early
        // returns below, which call onComplete on the wrapper, reopen the queue.
        if (AccsFeatureUtils.isOpenAccsOnDataTask()) {
            mAccsQueueHandler.close();
            taskContext = new TaskContextWrapper(taskContext, mAccsQueueHandler);
        }


        final CommandSyncMsgBody msgBody = commandSyncModel.getSyncBody();
        Map<String, Long> modelSyncIds = msgBody.getTypeAndIdMap();

        // A debug build fails loudly on an empty target map; other builds just complete the task.
        if (modelSyncIds == null || modelSyncIds.isEmpty()) {
            MessageLog.e("MessageSync", "modelSyncIds = null");
            if (Env.isDebug()) {
                throw new RuntimeException("model syncIds is empty");
            }
            taskContext.onComplete();
            return;
        }

        // 获取当前内存中的syncId，只保留内存中尚未达到的类型
        Map<String, Long> mtopSyncIds = new HashMap<>();
        // Example: target im=120 with memory 120 or higher is skipped; memory 100 or no memory
        // entry keeps im for the request.
        for (Map.Entry<String, Long> entry : modelSyncIds.entrySet()) {
            Long memSyncId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, entry.getKey());
            MessageLog.i("MessageSync", "namespace " + namespace + ", accountType " + accountType + ", accountId " + accountId + ", memSyncId = " + memSyncId + "; needSyncId = " + entry.getValue());
            if (memSyncId != null) {
                if (memSyncId >= entry.getValue()) {
                    MessageLog.e("MessageSync", "memSyncId >= needSyncId, return");
                    continue;
                }
            }
            mtopSyncIds.put(entry.getKey(), entry.getValue());
        }

        if(mtopSyncIds.isEmpty()) {
            MessageLog.e("MessageSync", "mtop sync ids is null, will not request mtopAPI,so return");
            taskContext.onComplete();
            return;
        }

        //如果在重建中，return
        if (RebaseStatusHelper.isRebasing()) {
            MessageLog.e("MessageSync", "execute rebase, return");
            taskContext.onComplete();
            return;
        }

        curRequsetId = System.currentTimeMillis();
        //操作前先设置一个时间，以便计算mtop到入库之间的耗时
        mtopBeforeTime = MsgKitTimeUtil.getCurrentTimeStamp();
        // The chain id is cached so timing for this request chain can be recorded against it
        // later.
        final String chailId = MsgKitMonitor.getChainId();

        MsgKitMonitor.putMonitorInCache(chailId);

        // taskContext may have been reassigned above, so the anonymous callback needs this final
        // copy.
        final TaskContext finalContext = taskContext;
        // Only the type names are passed; mtop sends the in-memory syncIds for them, not the
        // targets.
        mtop(mtopSyncIds.keySet(), new MtopFinishCallback() {
            @Override
            public void onSuccess() {
                finalContext.onComplete();
                preRequestId = curRequsetId;
                if (commandSyncModel != null) {
                    GlobalSynStatusListener.getInstance().onSuccess(commandSyncModel.getFromType());
                } else {
                    GlobalSynStatusListener.getInstance().onSuccess(0);
                }
            }

            @Override
            public void onError() {
                // The context is always told of the error, but the listener hears about it only
                // once per execute.
                finalContext.onError();
                if (preRequestId != curRequsetId) {
                    preRequestId = curRequsetId;
                    if (commandSyncModel != null) {
                        GlobalSynStatusListener.getInstance().onError(commandSyncModel.getFromType());
                    } else {
                        GlobalSynStatusListener.getInstance().onError(0);
                    }
                }
            }
        }, chailId, taskContext);
    }

    /**
     * Called from both wrapper callbacks and from both reinit callbacks, so one task can reopen
     * the queue and trigger the follow-up sync more than once.
     */
    private void handleAccsQueue() {
        mAccsQueueHandler.open();

        // 重新打开队列后触发一次同步
        SyncSdkFacade.getInstance().sync(namespace, accountType, accountId, 7, false);
    }


    /**
     * Non-static so its callbacks can reach the enclosing task's handleAccsQueue; the original
     * context is told first, then the queue is reopened.
     */
    public class TaskContextWrapper extends TaskContext {
        @NonNull
        private TaskContext mOriginalTaskContext;
        @NonNull
        private AccsQueueHandler mAccsQueueHandler;

        public TaskContextWrapper(@NonNull TaskContext taskContext, @NonNull AccsQueueHandler accsQueueHandler) {
            mOriginalTaskContext = taskContext;
            mAccsQueueHandler = accsQueueHandler;
        }

        @Override
        public void onComplete() {
            mOriginalTaskContext.onComplete();
            handleAccsQueue();
        }

        @Override
        public void onError() {
            mOriginalTaskContext.onError();
            handleAccsQueue();
        }
    }

    /**
     * Called exactly once at the end of a request chain: on success by the deepest recursive call,
     * on error by whichever call fails.
     */
    public interface MtopFinishCallback {
        void onSuccess();

        void onError();
    }

    /***
     *
     * @param syncTypes 需要拉取的同步类型集合
     * @param callback 同步结束的回调
     */
    private void mtop(final Set<String> syncTypes, final MtopFinishCallback callback, final String chainId,
                      @NonNull TaskContext taskContext) {
        // With no login adapter, or a different logged-in user, the request is not sent and the
        // account change is tracked.
        LoginProvider loginAdapter = ConfigManager.getInstance().getLoginAdapter();
        if (loginAdapter == null || !loginAdapter.isCurrentUser(accountId)) {
            MessageLog.e("MessageSync", "mtop request return because is unlogin");
            AccountChangeTrackHelper.trackAccountChange("sync_mtop_pre", accountId, loginAdapter != null ? loginAdapter.getIdentifier() : "");
            callback.onError();
            return;
        }

        // 优先获取内存中的syncId
        Map<String, Long> syncIds = new HashMap<>();
        // Types with no in-memory id, or with -1, are left out of the request map.
        for (String type : syncTypes) {
            Long memSyncId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, type);
            if (memSyncId != null && memSyncId != -1) {
                syncIds.put(type, memSyncId);
            }
        }

        NetworkSyncData networkSyncData = new NetworkSyncData();
        if (commandSyncModel != null) {
            GlobalSynStatusListener.getInstance().onStart(commandSyncModel.getFromType());
        }
        // The response comes back as the return value, so everything below runs after the request
        // has finished.
        NetworkSyncDataModel networkSyncDataModel = networkSyncData.syncData(namespace, accountType, accountId, syncIds, commandSyncModel.getSource());

        // A null response counts as an error; the chain timing is recorded before reporting it.
        if (null == networkSyncDataModel) {
            MessageLog.e("MessageSync", "sync data mtop return null");
            MsgKitMonitor.putMonitorMtopTime(chainId, mtopBeforeTime);
            ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", chainId);
            callback.onError();
            return;
        }
        //在请求过程中有可能登陆的accountId发生了改变，不进行下一步处理，现场走账号切换失败逻辑
        if (!Objects.equals(networkSyncDataModel.getAccountId(), accountId)) {
            MessageLog.e("MessageSync", "mtop request return because is account is change");
            AccountChangeTrackHelper.trackAccountChange("sync_mtop", accountId, networkSyncDataModel.getAccountId());
            callback.onError();
            return;
        }

        //im返回的lastSyncId为0
        long lastSyncId = networkSyncDataModel.getLastSyncId();
        // A non-positive lastSyncId is only counted in monitoring; processing goes on.
        if (lastSyncId <= 0) {
            MsgMonitor.commitCount("im", "sync_idzero", "accountId： " + accountId, 1.0);
        }
        int syncRebaseCode = SyncUtil.getSyncRebaseStatus(networkSyncDataModel);
        //rebase核心字段
        final RebaseCoreInfo rebaseCoreInfo = RebaseCoreInfo.buildFrom(this, syncIds, lastSyncId, syncRebaseCode);
        MessageLog.e(TAG, "after mtop resp:" + rebaseCoreInfo.toString());
        // Code 11 tries a session-list sync; if no handler is registered or syncSession returns
        // false, the response falls through to normal handling below.
        if (syncRebaseCode == 11) {
            trackRebase(rebaseCoreInfo);
            SyncSessionHandler syncSessionHandler = MessageSyncFacade.getInstance().getSyncSessionHandler();
            if (syncSessionHandler != null) {
                MessageLog.e(TAG, "syncBySession start:" + rebaseCoreInfo.toString());
                SyncReqScene reqScene = SyncReqScene.parseFromSource(commandSyncModel.getSource());
                boolean syncSessionRet = syncSessionHandler.syncSession(namespace, accountType, accountId, taskContext, reqScene);
                if (syncSessionRet) {
                    MessageLog.e(TAG, "syncBySession suc:" + rebaseCoreInfo.toString());
                    callback.onSuccess();
                    // The returned data is not stored on this path, so its monitors are committed
                    // as failures with code 101.
                    commitFailUTMonitor(networkSyncDataModel.getSyncDataValuesMap(), "101", "不可以执行入库，执行sessionlist", "101");
                    return;
                }

            }
        } else if (syncRebaseCode == 12) {
            trackRebase(rebaseCoreInfo);
            reinit("im", rebaseCoreInfo);
            callback.onSuccess();
            commitFailUTMonitor(networkSyncDataModel.getSyncDataValuesMap(), "102", "不可以执行入库，执行sessionlist", "102");
            return;
        }

        Map<String, Long> statusMap = networkSyncDataModel.getSyncDataStatusMap();
        // Without per-type status the response can't be classified, so it is treated as an error.
        if (statusMap == null || statusMap.isEmpty()) {
            MessageLog.e("MessageSync", "statusMap is null");
            MsgKitMonitor.putMonitorMtopTime(chainId, mtopBeforeTime);
            ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", chainId);
            callback.onError();
            return;
        }

        //hasMore的时候需要再去批量同步更多数据
        //shouldReinit的时候走重建流程
        Set<String> hasMoreSyncTypes = new HashSet<>();
        Set<String> shouldReinitTypes = new HashSet<>();
        for (Map.Entry<String, Long> status : statusMap.entrySet()) {
            // Status 1 means more data for the type and 2 means reinit; any other value puts the
            // type in neither set.
            if (status.getValue() == 1L) {
                hasMoreSyncTypes.add(status.getKey());
            } else if (status.getValue() == 2L) {
                shouldReinitTypes.add(status.getKey());
            }
        }

        // Seller builds only: if the last im model lags behind lastSyncId by at least the
        // configured gap (default 2000), im is reinitialized instead of paged. Example: lastSyncId
        // 10000, last syncId 7500, gap 2500 ≥ 2000 → reinit. A parsed gap of zero or less turns
        // the check off.
        if (Env.isSeller() && networkSyncDataModel.getSyncDataValuesMap() != null && !networkSyncDataModel.getSyncDataValuesMap().isEmpty()) {
            for (Map.Entry<String, List<DataSyncModel>> valueEntry : networkSyncDataModel.getSyncDataValuesMap().entrySet()) {
                List<DataSyncModel> dataSyncModels = valueEntry.getValue();
                if (dataSyncModels == null || dataSyncModels.isEmpty()) {
                    continue;
                }
                // Only the last model of each list is checked.
                DataSyncModel dataSyncModel = dataSyncModels.get(dataSyncModels.size() - 1);
                if (dataSyncModel.getSyncBody() != null) {
                    if (!"im".equalsIgnoreCase(dataSyncModel.getSyncBody().getSyncDataType())) {
                        continue;
                    }

                    Long syncId = dataSyncModel.getSyncBody().getSyncId();
                    String orangeId = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("key_sync_interval", "2000");
                    int orangeInt = SyncLoadingUtil.parseToInt(orangeId);
                    MessageLog.v("MessageSync", "lastSyncId：", networkSyncDataModel.getLastSyncId(), " syncId：" + syncId, "orangeId:", orangeId);
                    if (orangeInt > 0 && (networkSyncDataModel.getLastSyncId() - syncId) >= orangeInt) {
                        shouldReinitTypes.add("im");
                        hasMoreSyncTypes.remove("im");
                    }

                }
            }
        }

        boolean needMoreMtop = hasMoreSyncTypes.isEmpty() ? false : true;


        // If any type needs reinit, none of the returned data is stored this round, even for other
        // types, and only types whose init already succeeded are reinitialized.
        if (!shouldReinitTypes.isEmpty()) {//内容重建处理
            for (String syncType : shouldReinitTypes) {
                if (SyncDataSource.getInstance().isInitSuccess(namespace, accountType, accountId, syncType)) {
                    reinit(syncType, rebaseCoreInfo);
                }
            }

            taskNeedBroadCast = true;
        } else {//可靠性数据的处理逻辑
            // The flag is set to the inverse of "has data", so an empty or partly empty result
            // marks the task for broadcast.
            taskNeedBroadCast = !handleDataSyncModels(networkSyncDataModel.getNamespace(), networkSyncDataModel.getAccountType(), networkSyncDataModel.getAccountId(), networkSyncDataModel.getSyncDataValuesMap(), shouldReinitTypes.isEmpty() ? chainId : "", needMoreMtop);
        }
        // The recursive call rereads in-memory ids, which handleDataSyncModels has just advanced,
        // so each page starts after the previous one.
        if (needMoreMtop) {
            mtop(hasMoreSyncTypes, callback, chainId, taskContext);
        } else {
            MsgKitMonitor.putMonitorMtopTime(chainId, mtopBeforeTime);

            callback.onSuccess();
        }
    }


    /**
     * For each type, all session-monitor models share one task id and every other model gets its
     * own; a failure is committed for the shared id even if no model used it, then for each
     * separate id. Any exception, including a null map, is swallowed.
     */
    private void commitFailUTMonitor(Map<String, List<DataSyncModel>> dataSyncModelMap, String errorCode, String errorMsg, String retryIndex) {
        try {
            for (Map.Entry<String, List<DataSyncModel>> entry : dataSyncModelMap.entrySet()) {
                List<DataSyncModel> dataSyncModels = entry.getValue();
                if (null != dataSyncModels && !dataSyncModels.isEmpty()) {
                    List<String> sessionUTModelTaskIds = new ArrayList<>();
                    String msgTaskId = IMUTMonitorManager.getTaskId();
                    for (int i = 0; i < dataSyncModels.size(); i++) {
                        DataSyncModel dataSyncModel = dataSyncModels.get(i);
                        if (dataSyncModel.getSyncBody() != null && !TextUtils.isEmpty(dataSyncModel.getBizData())) {
                            if (IMUTMonitorManager.isMonitorSession(dataSyncModel.getBizData())) {
                                String sessionMsgTaskId = msgTaskId;
                                IMUTMonitorManager.getInstance().parseMonitorFromBizData(sessionMsgTaskId, dataSyncModel.getBizData(), "syncRequest");
                            } else {
                                String sessionTaskId = IMUTMonitorManager.getTaskId();
                                sessionUTModelTaskIds.add(sessionTaskId);
                                IMUTMonitorManager.getInstance().parseMonitorFromBizData(sessionTaskId, dataSyncModel.getBizData(), "syncRequest");
                            }
                        }
                    }

                    IMUTMonitorManager.getInstance().commitMonitorFail(msgTaskId, errorCode, errorMsg, retryIndex);
                    if (!sessionUTModelTaskIds.isEmpty()) {
                        for (int i = 0; i < sessionUTModelTaskIds.size(); i++) {
                            IMUTMonitorManager.getInstance().commitMonitorFail(sessionUTModelTaskIds.get(i), errorCode, errorMsg, retryIndex);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Sends the request id, response id, trigger type and rebase code as a custom event; with no
     * tracking provider nothing is sent.
     */
    private void trackRebase(RebaseCoreInfo rebaseCoreInfo) {
        UTTrackProvider utTrackProvider = ConfigManager.getInstance().getUtTrackProvider();
        if (utTrackProvider == null) {
            return;
        }

        HashMap<String, String> rebaseStartMap = new HashMap<>(4);
        rebaseStartMap.put("req_sync_id", String.valueOf(rebaseCoreInfo.reqSyncId));
        rebaseStartMap.put("resp_sync_id", String.valueOf(rebaseCoreInfo.respSyncId));
        rebaseStartMap.put("trigger_type", rebaseCoreInfo.triggerType);
        rebaseStartMap.put("rebase_type", String.valueOf(rebaseCoreInfo.rebaseType));
        utTrackProvider.commitCustomEvent("im_client_sync_rebase_start", rebaseStartMap);
    }

    /**
     * With no handler registered, nothing runs here, so neither the rebasing flag nor the queue is
     * touched.
     */
    private void reinit(final String businessType, final RebaseCoreInfo rebaseCoreInfo) {
        MessageLog.e(TAG, "syncByRebase start: " + rebaseCoreInfo.toString());
        // The flag is set only when a handler is registered, before it is called. Both handler
        // callbacks clear it and reopen the ACCS queue.
        ReInitHandler reInitHandler = MessageSyncFacade.getInstance().getReInitHandler();
        if (null != reInitHandler) {
            RebaseStatusHelper.setRebasing(true);
            reInitHandler.reInit(namespace, accountType, accountId, businessType, new ReInitHandler.Callback() {
                @Override
                public void onCompleted() {
                    MessageLog.e(TAG, "syncByRebase suc: " + rebaseCoreInfo.toString());
                    RebaseStatusHelper.setRebasing(false);
                    handleAccsQueue();


                    MessageLog.i("MessageSync", "syncCommonTask reinit onCompleted");
                    // Rebase success rate is recorded only in these callbacks, so it has no entry
                    // when no handler is registered.
                    ImMonitorTrackUtil.commitMonitorSuccess("sync_rebase_success_rate");
                }

                @Override
                public void onError(String errorMsg, String retryIndex, String errorCode) {
                    MessageLog.e(TAG, "syncByRebase onError: " + rebaseCoreInfo.toString());
                    RebaseStatusHelper.setRebasing(false);
                    handleAccsQueue();

                    MessageLog.e("MessageSync", "syncCommonTask reinit onError");

                    ImMonitorTrackUtil.commitMonitorFailWithArg("sync_rebase_success_rate", errorCode, errorMsg, retryIndex);

                }
            });
        }
    }


    /**
     * @param dataSyncModels  拉取到的dataSyncModels，可以根据每个syncbody的type来进行分组，然后加入各自的任务队列；
     * @return 是否有数据
     */
    private boolean handleDataSyncModels(int namespace, int accountType, String accountId, Map<String, List<DataSyncModel>> dataSyncModels, String chainId, boolean needMoreMtop) {
        if (dataSyncModels == null || dataSyncModels.isEmpty()) {
            MessageLog.e("MessageSync", "syncCommonTask handleDataSyncModels valueMap == null return");
            return false;
        }
        boolean hasData = dataSyncModels.isEmpty() ? false : true;
        //按照不同的type下发到各自的任务处理器中执行
        for (Map.Entry<String, List<DataSyncModel>> entry : dataSyncModels.entrySet()) {
            String syncDataType = entry.getKey();
            List<DataSyncModel> dataSyncModelList = entry.getValue();
            // An empty list is skipped without updating memory or calling the executor.
            if (dataSyncModelList == null || dataSyncModelList.isEmpty()) {
                hasData = false;
                continue;
            }

            //更新内存中的syncId
            DataSyncModel lastSyncModel = dataSyncModelList.get(dataSyncModelList.size() - 1);
            // The in-memory syncId is advanced to the last model's id before storage runs, so the
            // next page and later tasks start from it.
            if (lastSyncModel.getSyncBody() != null) {
                Long syncId = lastSyncModel.getSyncBody().getSyncId();
                MessageLog.e("MessageSync", "syncCommonTask handleDataSyncModels saveMemSyncId :" + syncId);
                SyncDataSource.getInstance().saveMemSyncId(namespace, accountType, accountId, syncDataType, syncId);
            }
            List<BizModel> bizModels = new ArrayList<>();
            // One task id shared by the session-monitor models of this type; every other model
            // gets a fresh id.
            String fromTaskId = IMUTMonitorManager.getTaskId();
            for (DataSyncModel dataSyncModel : dataSyncModelList) {
                // Models without a body or with empty biz data are dropped; a debug build throws
                // instead.
                if (dataSyncModel.getSyncBody() == null || TextUtils.isEmpty(dataSyncModel.getBizData())) {
                    if (Env.isDebug()) {
                        throw new RuntimeException("syncModel.body or syncModel.data is null");
                    }
                    continue;
                }
                BizModel bizModel = new BizModel(dataSyncModel.getSyncBody().getSyncId(), dataSyncModel.getSyncBody().getDataSerializeType(), dataSyncModel.getBizData());
                bizModel.setFirstSync(isFirstSync);
                bizModel.setHasMore(needMoreMtop);
                if (IMUTMonitorManager.isMonitorSession(dataSyncModel.getBizData())) {
                    IMUTMonitorManager.getInstance().parseMonitorFromBizData(fromTaskId, dataSyncModel.getBizData(), "syncRequest");
                    bizModel.setFromTaskId(fromTaskId);
                } else {
                    String taskId = IMUTMonitorManager.getTaskId();
                    bizModel.setFromTaskId(taskId);

                    IMUTMonitorManager.getInstance().parseMonitorFromBizData(taskId, dataSyncModel.getBizData(), "syncRequest");
                }
                bizModels.add(bizModel);
            }

            boolean isFromSyncRequset = false;
            if (commandSyncModel != null) {
                // True only when the command's fromType is 1.
                isFromSyncRequset = commandSyncModel.getFromType() == 1 ? true : false;
            }
            if (bizModels.isEmpty()) {
                MessageLog.i("MessageSync", "syncCommonTask bizModels is null");
                hasData = false;
            } else {
                MessageLog.i("MessageSync", "syncCommonTask bizModels size is " + bizModels.size() + " ,add to localDB");

            }
            // The executor is called even when bizModels is empty.
            SyncReqScene reqScene = SyncReqScene.parseFromSource(commandSyncModel.getSource());
            TaskExecutorFacade.getInstance().execute(namespace, accountType, accountId, syncDataType, bizModels, isFromSyncRequset, chainId, reqScene, syncContext);
        }
        MessageLog.i("MessageSync", "syncCommonTask dataSyncModel has data  = " + hasData);
        // With no data, storage won't record the chain timing, so it is recorded here.
        if (!hasData) {
            MsgKitMonitor.putMonitorMtopTime(chainId, mtopBeforeTime);
            ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", chainId);
        }

        return hasData;
    }

    @Override
    public boolean isTaskSupportMerge() {
        return true;
    }

    @Override
    public void mergeTask(SyncCommandTask newTask) {
        if (newTask.commandSyncModel != null) {
            Map<String, Long> mTypeToId = commandSyncModel.getSyncBody().getTypeAndIdMap();
            Map<String, Long> nTypeToId = newTask.commandSyncModel.getSyncBody().getTypeAndIdMap();
            if (mTypeToId != null && nTypeToId != null) {
                mergeSyncIds(mTypeToId, nTypeToId);
            }
        }
    }

    /**
     * Keeps the higher id per type and adds new types. Example: origin {im:100}, new {im:120, x:5}
     * → {im:120, x:5}; new {im:90} leaves im at 100.
     */
    private void mergeSyncIds(Map<String, Long> originIdMap, Map<String, Long> newIdMap) {
        for (Map.Entry<String, Long> entry : newIdMap.entrySet()) {
            Long originId = originIdMap.get(entry.getKey());
            if (originId == null) {
                originIdMap.put(entry.getKey(), entry.getValue());
                continue;
            }
            if ((entry.getValue()) > originId) {
                originIdMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Snapshot of the values that describe a rebase, used in logs and in the rebase tracking
     * event.
     */
    public static class RebaseCoreInfo {

        /**
         * 请求syncId
         */
        private long reqSyncId;
        /**
         * 返回syncId
         */
        private long respSyncId;
        /**
         * 触发类型
         */
        private String triggerType;
        /**
         * rebase类型
         */
        private long rebaseType;

        @NonNull
        public static RebaseCoreInfo buildFrom(@NonNull SyncCommandTask syncCommandTask, @NonNull Map<String, Long> reqSyncIdMap, long respSyncId, int rebaseType) {
            long reqSyncId = -1;
            if (reqSyncIdMap != null && reqSyncIdMap.containsKey("im")) {
                reqSyncId = reqSyncIdMap.get("im");
            }

            String triggerType = "unknownType";
            if (syncCommandTask.syncContext != null && syncCommandTask.syncContext.triggerType != null) {
                triggerType = syncCommandTask.syncContext.triggerType.getTypeStr();
            }

            RebaseCoreInfo rebaseCoreInfo = new RebaseCoreInfo();
            rebaseCoreInfo.reqSyncId = reqSyncId;
            rebaseCoreInfo.respSyncId = respSyncId;
            rebaseCoreInfo.triggerType = triggerType;
            rebaseCoreInfo.rebaseType = rebaseType;
            return rebaseCoreInfo;
        }

        /**
         * Private so that instances come only from buildFrom.
         */
        private RebaseCoreInfo() {

        }

        @Override
        public String toString() {
            return "RebaseCoreInfo{" +
                    "reqSyncId=" + reqSyncId +
                    ", respSyncId=" + respSyncId +
                    ", triggerType='" + triggerType + '\'' +
                    ", rebaseType=" + rebaseType +
                    '}';
        }
    }
}
