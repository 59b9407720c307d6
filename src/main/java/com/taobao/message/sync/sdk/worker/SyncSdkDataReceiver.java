/*
 * Turns sync triggers into tasks for the per-account SyncWorker. The first receive parses a pushed
 * command payload. When reach collection is on, it reports a reach-client event and tags the
 * context with where the data came from, and it notifies the UT track provider. It then runs the
 * model through the registered filters and hands what survives to the worker as a passive sync.
 * The second receive builds an active command covering every successfully initialized sync data
 * type. It is throttled through one previousSyncTimestamp per receiver instance, not per account.
 */
package com.taobao.message.sync.sdk.worker;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.ReInitHandler;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.network.syncdata.SyncDataRequest;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncModelConverter;
import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.statis.ReachClientUtils;
import com.taobao.message.sync.statis.pojo.ReachClientEvent;
import com.taobao.message.sync.statis.pojo.ReachClientItem;
import com.taobao.message.sync.util.AccsFeatureUtils;
import com.taobao.message.sync.util.SyncContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncSdkDataReceiver {
    private static final String TAG = "IM_SyncSdkDataReceiver";
    /**
     * Applied in insertion order; created on first addDataReceiverFilter, so it stays null until
     * then.
     */
    private List<DataReceiverFilter> dataReceiverFilters;
    private long previousSyncTimestamp = 0L;

    /**
     * Feeds each filter's output into the next. A null from any filter ends the chain and is
     * returned, which receive treats as a drop. With filters A and B where A returns null, B never
     * runs.
     */
    private BaseSyncModel filter(BaseSyncModel baseSyncModel) {
        if (dataReceiverFilters != null && !dataReceiverFilters.isEmpty()) {
            for (DataReceiverFilter dataReceiverFilter : dataReceiverFilters) {
                baseSyncModel = dataReceiverFilter.filter(baseSyncModel);
                if (baseSyncModel == null) {
                    MessageLog.e(TAG, "filter ：syncModel == null");
                    break;
                }
            }
        }
        return baseSyncModel;
    }

    /**
     * Asks the data source for invalid sync ids. If none exist it does nothing. Otherwise it logs
     * them and, when the facade has a re-init handler, reinitializes the account, passing null for
     * the last two arguments.
     */
    private void reInitSync(int namespace, int accountType, String accountId) {
        Set<String> invalidSyncDataTypes = SyncDataSource.getInstance().getInvalidSyncId(namespace,
                accountType, accountId);
        if (invalidSyncDataTypes == null || invalidSyncDataTypes.isEmpty()) {
            return;
        }
        MessageLog.e(TAG, "reInitSync ：syncDataTypes = " + invalidSyncDataTypes.toString());
        ReInitHandler reInitHandler = MessageSyncFacade.getInstance().getReInitHandler();
        if (reInitHandler != null) {
            reInitHandler.reInit(namespace, accountType, accountId, null, null);
        }
    }

    /**
     * Null filters are ignored; adding the same filter twice makes it run twice.
     */
    public void addDataReceiverFilter(DataReceiverFilter dataReceiverFilter) {
        if (dataReceiverFilter == null) {
            return;
        }
        if (dataReceiverFilters == null) {
            dataReceiverFilters = new ArrayList<>();
        }
        dataReceiverFilters.add(dataReceiverFilter);
    }


    /**
     * Handles a pushed payload; a payload that does not convert, or converts without a body, is
     * dropped before any reporting.
     */
    public void receive(String data, @Nullable SyncContext accsSyncContext) {
        CommandSyncModel commandSyncModel = SyncModelConverter.convert(data, CommandSyncModel.class);
        if (commandSyncModel == null || commandSyncModel.getSyncBody() == null) {
            MessageLog.e("SyncSdkDataReceiver, syncModel is null || syncModel.getSyncBody is null");
            return;
        }
        SyncContext context = accsSyncContext;
        if (context != null && ReachClientUtils.enableCollect()) {
            ReachClientEvent.Builder builder = new ReachClientEvent.Builder()
                    .accsTraceId(context.accsTraceId)
                    .accsDataId(context.dataId).handleTime(String.valueOf(TimeStamp.getCurrentTimeStamp()))
                    .triggerType(ReachClientEvent.TriggerType.SERVER_SYNC_PUSH)
                    .phaseType(ReachClientEvent.PhaseType.SYNC_CMD_RECEIVE);
            CommandSyncMsgBody msgBody = commandSyncModel.getSyncBody();
            // Without a message id, the reached item is keyed by session id and server time and
            // labeled as a session.
            if (TextUtils.isEmpty(msgBody.getMessageId())) {
                builder.addItem(new ReachClientItem(ReachClientUtils.buildSessionUniqueId(msgBody.getSessionId(),
                        msgBody.getServerTime()), "session"));
            } else {
                builder.addItem(new ReachClientItem(msgBody.getMessageId(), "msg"));
            }
            // A non-empty bizDataV2 marks the data as arriving over ACCS, split by the
            // accs-on-data-task switch; otherwise it is marked MTOP.
            if (!TextUtils.isEmpty(commandSyncModel.getBizDataV2())) {
                if (AccsFeatureUtils.isOpenAccsOnDataTask()) {
                    builder.dataFrom(ReachClientEvent.DataFrom.ACCS);
                } else {
                    builder.dataFrom(ReachClientEvent.DataFrom.ACCS_DIRECT_CLOSE);
                }
            } else {
                builder.dataFrom(ReachClientEvent.DataFrom.MTOP);
            }
            ReachClientUtils.onReachClient(builder.build());
        } else {
            // When collection is off, the worker receives no context even if the caller passed
            // one.
            context = null;
        }
        if(context != null){
            // Repeats the same data-source choice used for the event, storing it on the context
            // for later stages.
            if (!TextUtils.isEmpty(commandSyncModel.getBizDataV2())) {
                if (AccsFeatureUtils.isOpenAccsOnDataTask()) {
                    context.dataFrom = ReachClientEvent.DataFrom.ACCS;
                } else {
                    context.dataFrom = ReachClientEvent.DataFrom.ACCS_DIRECT_CLOSE;
                }
            } else {
                context.dataFrom = ReachClientEvent.DataFrom.MTOP;
            }
        }
        if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
            BaseSyncMsgBody msgBody = commandSyncModel.getSyncBody();
            MessageLog.i(TAG, "msgBody:" + msgBody);
            // Only payloads carrying a message id are reported to the track provider.
            if (!TextUtils.isEmpty(msgBody.getMessageId())) {
                ConfigManager.getInstance().getMessageUTTrackProvider().onMessageAccsReceive(msgBody.getMessageId(),
                        String.valueOf(msgBody.getSendTime()),
                        msgBody.getDirection(),
                        msgBody.getBuyerUserId(),
                        msgBody.getSellerId(),
                        msgBody.getAccountId());
            }

        }
        // Marked passive before filtering so filters can see the source.
        commandSyncModel.setSource(SyncDataRequest.SOURCE_VALUE_PASSIVE);
        BaseSyncModel filterSyncModel = filter(commandSyncModel);
        if (filterSyncModel == null) {
            MessageLog.e("SyncSdkDataReceiver, syncModel is null || syncModel.getSyncBody is null");
            return;
        }
        BaseSyncMsgBody syncMsgBody = filterSyncModel.getSyncBody();
        MessageLog.i(TAG, "filterSyncModel:" + filterSyncModel);
        // The worker is chosen from the filtered body, which may differ from the parsed one if a
        // filter replaced the model; passive pushes never request a complete sync.
        SyncWorker syncWorker = SyncWorkerFactory.getSyncWorker(syncMsgBody.getNamespace(),
                syncMsgBody.getAccountType(),
                syncMsgBody.getAccountId());
        syncWorker.addTask(filterSyncModel, context, false);
    }

    /**
     * Builds and queues an active sync for one account.
     */
    public void receive(int namespace, int accountType, String accountId, int triggerSource, boolean needCompleteSync) {
        Set<String> syncDataTypes = SyncDataSource.getInstance().getInitSuccessSyncDataTypes(namespace, accountType, accountId);
        // No type has finished initialization, so there is nothing to sync.
        if (syncDataTypes.isEmpty()) {
            MessageLog.e("SyncSdkDataReceiver, syncDataTypes isEmpty：");
            return;
        }
        long currentTimeStamp = SystemClock.elapsedRealtime();
        // trigger source 1 skips the one-second throttle
        if (currentTimeStamp - previousSyncTimestamp <= 1000l && triggerSource != 1) {
            MessageLog.e("SyncSdkDataReceiver, two sync request is less than 1 second should return ");
            return;
        }
        // Updated only when a request proceeds, so dropped calls do not extend the window.
        // Example: last run at 5000 ms, a call at 5800 gives 800 and is dropped unless
        // triggerSource is 1, and a call at 6001 gives 1001 and runs.
        previousSyncTimestamp = currentTimeStamp;
        CommandSyncMsgBody syncMsgBody = new CommandSyncMsgBody();
        CommandSyncModel commandSyncModel = new CommandSyncModel(1, 1, 1, syncMsgBody,
                SyncDataRequest.SOURCE_VALUE_ACTIVE, triggerSource);
        // Every initialized type gets Long.MAX_VALUE as its end point in the type-and-id map.
        Map<String, Long> endPointMap = new HashMap<>();
        for (String syncDataType : syncDataTypes) {
            endPointMap.put(syncDataType, Long.MAX_VALUE);
        }
        syncMsgBody.setTypeAndIdMap(endPointMap);
        SyncWorker syncWorker = SyncWorkerFactory.getSyncWorker(namespace, accountType, accountId);
        MessageLog.i("SyncSdkDataReceiver, syncCommandTask is add in syncWorker");
        SyncContext context = new SyncContext();
        // Source 4 is recorded as a server push carried from ACCS to MTOP; every other source is
        // recorded as a client pull over MTOP.
        if (triggerSource == 4) {
            context.triggerType = ReachClientEvent.TriggerType.SERVER_SYNC_PUSH;
            context.dataFrom = ReachClientEvent.DataFrom.ACCS_2_MTOP;
        } else {
            context.dataFrom = ReachClientEvent.DataFrom.MTOP;
            context.triggerType = ReachClientEvent.TriggerType.CLIENT_SYNC_PULL;
        }
        // Unlike the passive path, this always passes a non-null context and forwards
        // needCompleteSync.
        syncWorker.addTask(commandSyncModel, context, needCompleteSync);
    }

}
