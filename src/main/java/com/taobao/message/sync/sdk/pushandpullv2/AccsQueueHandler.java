/*
 * Reorders pushed IM command messages by syncId and dispatches them only once they follow on
 * exactly from the in-memory syncId stored in SyncDataSource. insertMsg and loopOnce both read
 * that stored id, pause the watchdog, drop queued entries it already covers and call
 * handleQueueDataReady. That method takes the run starting at stored+1, removes it from the queue
 * and hands it to TaskExecutorFacade as one batch. A gap left behind arms the watchdog, and if it
 * fires, onTimeOut falls back to a full sync request. Rebasing and a change of logged-in account
 * in insertMsg also fall back to a full sync.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.RebaseStatusHelper;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.sdk.SyncSdkFacade;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncModelUtils;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.util.AccountChangeTrackHelper;
import com.taobao.message.sync.util.AccsFeatureUtils;
import com.taobao.message.sync.util.SyncContext;
import com.taobao.message.sync.util.SyncReqScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * ACCS 消息队列处理类
 */
public class AccsQueueHandler implements IAccsDataCmdHandler, AccsWatchDog.OnWatchDogListener {

    private final String TAG = "AccsDataCmdHandler";

    private int mNamespace;
    private int mAccountType;
    private String mAccountId;

    /**
     * While false, insertMsg still queues data but skips dispatch, and loopOnce does nothing.
     */
    private boolean mIsOpen = true;

    private AccsSortedQueue mQueue;
    private AccsWatchDog mAccsWatchDog;

    public AccsQueueHandler(int namespace, int accountType, String accountId) {
        mNamespace = namespace;
        mAccountType = accountType;
        mAccountId = accountId;
        mQueue = new AccsSortedQueue();
        mAccsWatchDog = new AccsWatchDog(AccsFeatureUtils.getAccsWatchDogThreshold());
        mAccsWatchDog.setOnWatchDogListener(this);
    }

    /**
     * Expects the caller to have paused the watchdog. It ends by stopping the watchdog when
     * nothing is left queued, or by starting it for the remaining gap. Example: stored syncId 10
     * with queued {11, 12, 14} dispatches 11 and 12, leaves 14 and starts the watchdog.
     */
    private void handleQueueDataReady(long memId) {
        debugLog("handleQueueDataReady mQueue list: " + mQueue.getSyncIds().toString());
        if (mQueue.isEmpty()) {
            mAccsWatchDog.stopWatch();
            return;
        }
        List<SyncInfo> continuousList = mQueue.getContinuousSyncDataList(memId + 1);
        if (!continuousList.isEmpty()) {
            debugLog("continuous is not empty, handle it");
            // Stopping here resets the timer, so the startWatch below begins a fresh full
            // threshold for any gap that remains instead of resuming the old countdown.
            mAccsWatchDog.stopWatch();
            List<Long> syncIds = SyncModelUtils.getSyncModelSyncIds(continuousList);
            releaseLog("continuous syncIds:" + syncIds.toString());
            // Removed before dispatch so a later pass does not hand out the same syncIds again.
            mQueue.removeList(syncIds);
            handleContinuousSyncDataList(continuousList);
        } else {
            debugLog("continuous is empty, ignore");
        }
        debugLog("handle queue left, mQueue list: " + mQueue.getSyncIds().toString());
        if (mQueue.isEmpty()) {
            mAccsWatchDog.stopWatch();
        } else {
            mAccsWatchDog.startWatch();
        }
    }

    /**
     * Returns false only for a null or empty list. Otherwise it returns true, even when every
     * entry was skipped and nothing was dispatched.
     */
    private boolean handleContinuousSyncDataList(List<SyncInfo> continuousList) {
        if (continuousList == null || continuousList.isEmpty()) {
            return false;
        }
        List<BizModel> bizModels = new ArrayList<>();
        for (SyncInfo dispatchModel : continuousList) {
            if (dispatchModel == null) {
                continue;
            }
            // The memory syncId is saved for every entry that has a body, including one skipped just
            // below for missing data. Such a skipped entry still advances the consumed position.
            CommandSyncMsgBody syncBody = dispatchModel.getSyncModel().getSyncBody();
            Long memSyncId = syncBody == null ? null : syncBody.getTypeAndIdMap().get("im");
            debugLog("save memory syncid:" + memSyncId);
            if (syncBody != null) {
                SyncDataSource.getInstance().saveMemSyncId(mNamespace, mAccountType, mAccountId, "im", memSyncId);
            }
            // A missing body or payload throws in debug builds. In release builds it is logged and
            // the entry is dropped from the batch.
            if (null == dispatchModel.getSyncModel().getSyncBody() || TextUtils.isEmpty(dispatchModel.getSyncModel().getBizDataV2())) {
                if (Env.isDebug()) {
                    throw new RuntimeException("syncModel.body or syncModel.data is null");
                }
                MessageLog.e(TAG, "AccsDataBlockingQueue syncModel.body or syncModel.data is null");
                continue;
            }
            // Each model is built from the body's im id, the payload string, the entry's context
            // and its origin task id, with first-sync and has-more both turned off.
            BizModel bizModel = new BizModel(memSyncId, 1, dispatchModel.getSyncModel().getBizDataV2());
            bizModel.setFirstSync(false);
            bizModel.setHasMore(false);
            bizModel.setSyncContext(dispatchModel.getSyncContext());
            bizModels.add(bizModel);
            bizModel.setFromTaskId(dispatchModel.getSyncModel().getFromTaskId());
        }
        //同一批bizModel采用同一个dispatchId
        if (!bizModels.isEmpty()) {
            String dispatchId = String.valueOf(UUID.randomUUID());
            MessageLog.i(TAG, "bizModels 往数据MessageAndSessionTask 处理 bizModels size： " + bizModels.size());
            // The scene for the whole batch comes from the first entry's source only.
            SyncReqScene scene = SyncReqScene.parseFromSource(continuousList.get(0).getSyncModel().getSource());
            TaskExecutorFacade.getInstance().execute(mNamespace, mAccountType, mAccountId, "im", bizModels, false, dispatchId, scene, null);
        }
        return true;
    }

    /**
     * 1 实时插入新的数据 insert new data
     * 2 现在轮循一次队列 loop queue once list
     *
     * @param model    同步模型
     * @param context  同步上下文
     */
    public void insertMsg(final @NonNull CommandSyncModel model, final @Nullable SyncContext context) {
        debugLog("insertMsg, model:" + model + ",context:" + context);
        // During a rebase, or when this handler's account is no longer the logged-in one, the
        // model is not queued. A full sync is requested instead.
        if (RebaseStatusHelper.isRebasing()) {
            debugLog("insertMsg rebasing, add task");
            appendSyncCommandTask("insertMsg rebasing");
            return;
        }
        if (!Login.isCurrentUser(mAccountId)) {
            debugLog("loopOnce not current login account, return");
            AccountChangeTrackHelper.trackAccountChange("insert_msg", mAccountId);
            appendSyncCommandTask("account change");
            return;
        }
        // Read before the insert, so the stale-entry cut and the start of the continuity check
        // both use the position consumed so far.
        long memSyncId =  SyncDataSource.getInstance().getMemSyncId(mNamespace, mAccountType, mAccountId, "im");
        // Pausing keeps the start time of a running timer, so a gap that stays unfilled still
        // times out from when it first appeared.
        mAccsWatchDog.pauseWatch();

        // A model whose syncId is already queued replaces the earlier entry.
        mQueue.addData(new SyncInfo(model, context) );
        debugLog("insertMsg, remove LessThanOrEquals:" + memSyncId);
        // This also drops the new model itself if its syncId is at or below the stored one, so
        // repeats are not dispatched twice.
        mQueue.removeLessThanOrEquals(memSyncId);
        if (!mIsOpen) {
            debugLog("insertMsg not open, hold");
            // The watchdog stays paused here. A loopOnce after open resumes it through
            // handleQueueDataReady.
            return;
        }
        handleQueueDataReady(memSyncId);
    }

    /**
     * 轮循一次队列
     */
    public void loopOnce() {
        debugLog("loopOnce");
        // Unlike insertMsg, a rebase or account change here only returns and requests no sync.
        if (!mIsOpen) {

            debugLog("loopOnce not open, return");
            return;
        }
        if (RebaseStatusHelper.isRebasing()) {
            debugLog("loopOnce rebasing, return");
            return;
        }
        if (!Login.isCurrentUser(mAccountId)) {
            debugLog("loopOnce not current login account, return");
            AccountChangeTrackHelper.trackAccountChange("loop_once", mAccountId);
            return;
        }
        long memSyncId =  SyncDataSource.getInstance().getMemSyncId(mNamespace, mAccountType, mAccountId, "im");
        mAccsWatchDog.pauseWatch();

        debugLog("loopOnce, remove LessThanOrEquals:" + memSyncId);
        mQueue.removeLessThanOrEquals(memSyncId);
        handleQueueDataReady(memSyncId);
    }

    @Override
    public void onTimeOut() {
        //超时策略，保底操作
        trackTimeOut();
        // The watchdog has already reset itself before calling this, so the next startWatch begins
        // a new timer.
        appendSyncCommandTask("onTimeOut");
    }

    @Override
    public void close() {
        debugLog("close from outside");
        mIsOpen = false;
        // Stopping on close means data held while closed is never timed out.
        mAccsWatchDog.stopWatch();
    }

    @Override
    public void open() {
        debugLog("open from outside");
        mIsOpen = true;
    }

    @Override
    public boolean isOpen() {
        return mIsOpen;
    }

    private void appendSyncCommandTask(String from) {
        releaseLog(from + " append new syncCommand");
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                // Runs on a background thread through Coordinator, so callers return before the
                // sync starts.
                SyncSdkFacade.getInstance().sync(mNamespace, mAccountType, mAccountId, 4, true);
            }
        });
    }

    private void trackTimeOut() {
        UTTrackProvider provider = ConfigManager.getInstance().getUtTrackProvider();
        if (provider == null) {
            return;
        }
        provider.commitCustomEvent("im_client_accs_direct_timeout", null);
    }

    private void debugLog(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        MessageLog.d(TAG, str);
    }


    private void releaseLog(String str) {
        MessageLog.e(TAG, str);
    }

}
