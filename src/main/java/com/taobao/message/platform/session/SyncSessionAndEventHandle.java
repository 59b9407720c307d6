/*
 * Pulls the remote session list page by page for one account, stores each page through a session
 * task, moves the local sync cursor forward, and raises events for the UI and for notifications.
 * syncSession on the outer handler finds or creates a SyncSessionTask for the account, cached in
 * taskMap, and that task runs the paging loop. Each page is requested with the highest session
 * version seen so far, written through MessageAndSessionTask, removed from the mixed inbox, and
 * followed by initSyncQueue with the highest sync id. After each non-empty page, a batch-update
 * event is posted at once, and a background job posts a notification for at most one unread
 * session newer than the newest local one. The loop ends on a failure, an account mismatch, no
 * more pages, or thirty pages.
 */
package com.taobao.message.platform.session;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.remote.TreeRemoteInterface;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.SyncSessionDataSource;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.ripple.sync.task.MessageAndSessionTask;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.SyncSessionHandler;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.util.AccountChangeTrackHelper;
import com.taobao.message.sync.util.KeyGenerator;
import com.taobao.message.sync.util.SyncReqScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A mixed implementation of sync session and post notification event to queue
 */

public class SyncSessionAndEventHandle implements SyncSessionHandler {
    private static final int MAX_TRY_TIME = 3;
    private static final String TAG = "SyncSession";
    /**
     * Caches one SyncSessionTask per namespace, account type and account id key, so a task and its
     * MixInboxHelper are reused across calls for the same account.
     */
    private Map<String, SyncSessionTask> taskMap = new ConcurrentHashMap<>();

    /**
     * Returns the cached task for the key, or builds and stores a new one. The scene and the
     * current login identifier are captured only when the task is first made, and later calls with
     * another scene reuse the stored one.
     */
    private SyncSessionTask getSyncSessionTask(int namespace, int accountType, String accountId, SyncReqScene syncReqScene) {
        SyncSessionTask syncSessionTask = taskMap.get(KeyGenerator.generate(namespace, accountType, accountId));
        if (syncSessionTask == null) {
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            syncSessionTask = new SyncSessionTask(namespace, accountType, accountId, identifier, syncReqScene);
            taskMap.put(KeyGenerator.generate(namespace, accountType, accountId), syncSessionTask);
        }
        return syncSessionTask;
    }

    @Override
    public boolean syncSession(int namespace, int accountType, String accountId, TaskContext taskContext, SyncReqScene syncReqScene) {
        // Delegates to the per-account task, which returns false when it rejects the account or
        // the paging stops on a failure.
        return getSyncSessionTask(namespace, accountType, accountId, syncReqScene).syncSession(taskContext);
    }

    /**
     * Holds the fixed account coordinates and scene for one sync target and runs the paging loop
     * in syncSession; postEvent and postUtMonitor are helpers it calls for each page.
     */
    public class SyncSessionTask {
        private int namespace;
        private int accountType;
        private String accountId;
        private SyncReqScene syncReqScene;
        private MixInboxHelper mixInboxHelper;

        public SyncSessionTask(int namespace, int accountType, String accountId, String loginAccountIdentifier, SyncReqScene syncReqScene) {
            this.namespace = namespace;
            this.accountType = accountType;
            this.accountId = accountId;
            this.syncReqScene = syncReqScene;
            // The login identifier given at creation is used only to scope the mixed-inbox helper,
            // while syncSession re-reads the identifier on each run.
            mixInboxHelper = new MixInboxHelper(loginAccountIdentifier);
        }

        /**
         * Chooses at most one session of the page to notify about, so a page with many unread
         * sessions yields one NotificationEventType event or none.
         */
        private void postEvent(String accountId, List<SessionModel> sessionModels, long lastSessionTime) {
            if (sessionModels != null && sessionModels.size() > 0) {
                List<MessageModel> eventModels = new ArrayList<>(sessionModels.size());
                long maxSortTime = 0;
                SessionModel maxSortSessionModel = null;
                for (SessionModel sessionModel : sessionModels) {
                    // A session qualifies only when isRead is false (a missing key counts as read
                    // because the default is true) and it has a non-empty lastMessageId and
                    // content.
                    if (!ValueUtil.getBoolean(sessionModel.getSessionData(), "isRead", true) && !TextUtils.isEmpty(ValueUtil.getString(sessionModel.getSessionData(), "lastMessageId")) && !TextUtils.isEmpty(ValueUtil.getString(sessionModel.getSessionData(), "content")) ) {
                        long sortTime = ValueUtil.getLong(sessionModel.getSessionData(), "viewModifyTime");
                        // Keeps the largest viewModifyTime that is newer than the newest local
                        // session. Example: with lastSessionTime 100 and qualifying sessions at
                        // 90, 150 and 120, 90 is dropped, 150 is taken, and 120 does not replace
                        // it.
                        if (sortTime > lastSessionTime && (maxSortTime == 0 || maxSortTime < sortTime)) {
                            maxSortTime = sortTime;
                            maxSortSessionModel = sessionModel;
                        }
                    }
                }
                if (maxSortSessionModel != null) {
                    // Builds a message from the chosen session's summary fields, with the sender
                    // taken from the session target and the read status set to 0.
                    MessageModel messageModel = new MessageModel();
                    String messageId = ValueUtil.getString(maxSortSessionModel.getSessionData(), "lastMessageId");
                    String messageSummary = ValueUtil.getString(maxSortSessionModel.getSessionData(), "content");
                    messageModel.setSessionCode(maxSortSessionModel.getSessionCode());
                    messageModel.setMessageCode(new Code(messageId));
                    messageModel.setSummary(messageSummary);
                    messageModel.setSenderId(ValueUtil.getString(maxSortSessionModel.getTarget(), "targetId"));
                    messageModel.setSenderAccountType(ValueUtil.getInteger(maxSortSessionModel.getTarget(), "userAccountType"));
                    ChatMessageBody chatMessageBody = new ChatMessageBody();
                    chatMessageBody.setReadStatus(0);
                    messageModel.setBody(chatMessageBody);
                    Map<String, String> ext = new HashMap();
                    ext.put("nickName", ValueUtil.getString(maxSortSessionModel.getSessionData(), "title"));
                    messageModel.setExt(ext);
                    eventModels.add(messageModel);
                }
                // eventModels holds zero or one entry here, so nothing is posted when no session
                // qualified.
                if (eventModels.size() > 0) {
                    MessageLog.i(TAG, "post notification event,message list size = ", eventModels.size());
                    Event event = new Event();
                    event.type = EventType.NotificationEventType.name();
                    event.content = eventModels;
                    // The event goes to the channel of the accountId passed in.
                    Module.getInstance().get(EventChannelSupport.class, accountId).postEvent(event);
                }
            }
        }
        /**
         * Reports the version, conversation id and sender fields of one returned session to the UT
         * monitor under the chain id; sessions without session data are skipped.
         */
        private void postUtMonitor(String chainId, SessionModel session){
            if(session!=null&&session.getSessionData()!=null){
                String ver = session.getSessionData().get("version");
                String cid = session.getSessionCode().getId();
                String senderId = session.getSessionData().get("senderId");
                String senderAccountType = session.getSessionData().get("senderAccountType");

                IMUTMonitorManager.getInstance().addMonitorFromQuerySessionList(chainId, ver, cid, senderId, senderAccountType);
            }
        }
        public boolean syncSession(TaskContext taskContext) {
            // startTime feeds the elapsed time in the final success log.
            long startTime = SystemClock.elapsedRealtime();
            MessageLog.i(TAG, "begin syncSession");
            String chainId = MsgKitMonitor.getChainId();
            MsgKitMonitor.putMonitorInCache(chainId);
            String localIdentifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            // Refuses to sync when the logged-in identifier differs from this task's account,
            // returning false before any remote call.
            if (!Objects.equals(localIdentifier, accountId)) {
                MessageLog.e(TAG, "identifier is not equal accountId " + localIdentifier + " " + accountId);
                return false;
            }
            long localSessionVersion = SyncSessionDataSource.getInstance().getLocalSessionVersion(namespace, accountType, accountId);
            // A local session version of zero or less gives no starting point for the incremental
            // query, so the sync reports failure.
            if (localSessionVersion <= 0) {
                MessageLog.e(TAG, "localSessionVersion < 0");
                return false;
            }

            boolean isSuccess = true;
            // Newest local session sort time, or -1 when there is no data source or no local
            // session; with -1, a qualifying session with any non-negative viewModifyTime can
            // trigger a notification.
            long lastSessionSortTime = -1;
            SessionDatasource sessionDatasource = DataSourceManager.getInstance().get(SessionDatasource.class, localIdentifier);
            if (sessionDatasource != null) {
                List<SessionModel> localSessionList = sessionDatasource.getTopSessions(CallContext.obtain(localIdentifier), 1);
                if (localSessionList != null && localSessionList.size() > 0) {
                    lastSessionSortTime = localSessionList.get(0).getSortTime();
                }
            }
            // maxSyncId starts from the in-memory im sync id and only grows, while
            // maxSessionVersion is the cursor sent with each page request.
            long maxSyncId = SyncDataSource.getInstance().getMemSyncId(namespace, accountType, accountId, "im");
            long maxSessionVersion = localSessionVersion;
            // Caps the loop at 30 pages per call.
            int limit = 30;
            do {
                MessageLog.i(TAG, "load SessionModel list，maxSessionVersion = :", localSessionVersion, " maxSyncId = :", maxSyncId);
                Result<SessionListData> listResult = null;
                // Without a remote interface for this identifier, the loop stops and the call
                // fails.
                if(Module.getInstance().get(TreeRemoteInterface.class, localIdentifier) == null){
                    MessageLog.e(TAG, "TreeRemoteInterface == null ");
                    isSuccess = false;
                    break;
                }
                // Requests up to 100 sessions newer than maxSessionVersion for this account type.
                listResult = Module.getInstance().get(TreeRemoteInterface.class, localIdentifier).querySessionList(maxSessionVersion, 100,accountType);
                if (Env.isDebug()) {
                    new StringBuilder().append("load SessionModel, mtop time : ").append(SystemClock.elapsedRealtime() - startTime);
                }
                if (listResult.isSuccess() && listResult.getData() != null) {
                    String realAccountId = listResult.getData().getUserAccountId();
                    // A response for a different account or account type is not stored; the else
                    // branch handles it.
                    if (accountId.equals(realAccountId) && accountType == listResult.getData().getUserAccountType()) {
                        if (listResult.getData().getSessionViewDTOList() != null && listResult.getData().getSessionViewDTOList().size() > 0) {
                            //execute handle session model
                            final List<SessionModel> sessionModels = new ArrayList<SessionModel>();
                            List<String>sessionIds = new ArrayList<>();
                            // All sessions of one page go through a single task tagged with the
                            // chain id, so a page is applied in one execute call.
                            MessageAndSessionTask task = new MessageAndSessionTask(false);
                            task.setAccountId(accountId);
                            task.setNamespace(namespace);
                            task.setAccountType(accountType);
                            task.setReqScene(syncReqScene);
                            task.setTaskId(chainId);
                            for (SessionModel sessionModel : listResult.getData().getSessionViewDTOList()) {
                                task.addSession(sessionModel, chainId,null);
                                sessionModels.add(sessionModel);
                                sessionIds.add(sessionModel.getSessionCode().getId());
                                postUtMonitor(chainId, sessionModel);
                            }

                            task.execute(null);
                            // Entries with the same session ids are removed from the mixed inbox
                            // after the page is stored.
                            mixInboxHelper.deleteBySessionId(sessionIds);
                            if (Env.isDebug()) {
                                new StringBuilder().append("execute handle SessionModel, time : ").append(SystemClock.elapsedRealtime() - startTime);
                            }
                            // The cursor for the next page is the larger of its current value and
                            // the in-memory session version read after the task has run, so it
                            // never moves backwards.
                            maxSessionVersion = Math.max(maxSessionVersion, SyncSessionDataSource.getInstance().getMemSessionVersion(namespace, accountType, accountId));
                            if (maxSyncId < listResult.getData().getSyncId()) {
                                maxSyncId = listResult.getData().getSyncId();
                            }
                            // Re-initialises the im sync queue with the highest sync id seen,
                            // whether it came from local memory or from this page.
                            MessageSyncFacade.getInstance().initSyncQueue(namespace, accountType, accountId, "im", maxSyncId, 1);
                            MessageLog.i("SyncSession", "querySessionList 返回的session列表size= " + listResult.getData().getSessionViewDTOList().size()
                                    + " 请求的maxSessionVersion: " + maxSessionVersion + " maxSyncId: " + maxSyncId);
                            // The anonymous runnable needs a final copy, which still holds the
                            // sort time read before the loop, so every page is compared against
                            // the same baseline.
                            final long finalLastSessionTime = lastSessionSortTime;
                            // The notification is built off this thread, after the page is stored.
                            Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                                @Override
                                public void execute() {
                                    postEvent(accountId, sessionModels, finalLastSessionTime);
                                }
                            });
                            if (Env.isDebug()) {
                                new StringBuilder().append("save SessionModel, time : ").append(SystemClock.elapsedRealtime() - startTime);
                            }
                            // Announces the batch update on the channel of the login identifier,
                            // once per non-empty page.
                            Event event = Event.obtain(EventType.SessionBatchUpdate.name(), null, null);
                            Module.getInstance().get(EventChannelSupport.class, localIdentifier).postEvent(event);
                        } else {
                            MessageLog.e(TAG, "querySessionList 返回的session列表 为空");
                        }

                        // Exceptions thrown while checking the sync id and sync data are ignored,
                        // so paging still reaches the limit and hasMore checks.
                        try {
                            long realMaxSyncId = listResult.getData().getSyncId();
                            // When the page was non-empty, maxSyncId has already been raised to
                            // the response's sync id, so this check only fires for an empty page
                            // that reports a newer sync id. That case is counted as abnormal and
                            // ends the call with failure.
                            if (maxSyncId < realMaxSyncId && (listResult.getData().getSessionViewDTOList() == null || listResult.getData().getSessionViewDTOList().size() == 0)) {
                                MessageLog.e(TAG, "querySessionList maxSyncId 比本地的大，但是sessionlist返回的是空");
                                MsgMonitor.commitCount("im", "im_abnormalchain_querysession_empty", "maxSessionVersion: " + maxSessionVersion, 1.0);
                                isSuccess = false;
                                break;
                            } else if (listResult.getData().getSyncDatas() == null) {
                                MessageLog.e(TAG, "querySessionList 返回的SyncDatas 为空");
                                MsgMonitor.commitCount("im", "sync_datamap_null", "maxSessionVersion: " + maxSessionVersion, 1.0);
                            }
                        } catch (Exception e) {
                        }
                        // Example: limit starts at 30, the 30th page brings it to 0, and the loop
                        // stops with isSuccess still true even if the server reports more pages.
                        if (--limit <= 0) {
                            MessageLog.e(TAG, "limit <= 0");
                            break;
                        }
                        // The normal end: no more pages means the sync completed.
                        if (!listResult.getData().isHasMore()) {
                            isSuccess = true;
                            MessageLog.e(TAG, "syncSession end");
                            break;
                        } else {
                            MessageLog.i(TAG, "hasMore");
                        }
                    } else {
                        // The account mismatch is tracked and the call returns true at once,
                        // skipping the cost tracking below.
                        MessageLog.e(TAG, "accountId is not equal " + accountId + " " + realAccountId);
                        AccountChangeTrackHelper.trackAccountChange("sync_session", accountId, realAccountId);
                        return true;
                    }
                } else {
                    // A failed or empty response ends paging with failure and records the error
                    // code and message against the chain id.
                    isSuccess = false;
                    MessageLog.e(TAG, "load SessionModel fail，errorCode = :", listResult.getErrorCode());
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_session_sync2DB", false, listResult.getErrorCode(), listResult.getErrorMsg(),chainId);
                    break;
                }
            } while (true);
            // Cost is tracked only when the loop ended successfully.
            if (isSuccess) {
                MessageLog.i(TAG, "load SessionModel success，maxSessionVersion = :", localSessionVersion, " maxSyncId = :", maxSyncId, " time :", SystemClock.elapsedRealtime() - startTime);
                ImMonitorTrackUtil.trackChainCostTime("constant_session_sync2DB",chainId);
            }
            return isSuccess;
        }
    }
}
