/*
 * Collects message and session models parsed from sync pushes, then writes them to the logged-in
 * account's local datasources when the task runs. Sessions are written first and messages second,
 * and each write reports reach-client phases and monitor metrics and may post change events.
 * Messages go into three buckets, chosen by whether they came from a first sync and whether more
 * data is pending. addMessage drops duplicates by message id, keeping the copy with the higher
 * sync id. The task must be filled through addMessage/addSession before execute, which reports
 * completion if either the session or the message side succeeds.
 */
package com.taobao.message.ripple.sync.task;

import androidx.annotation.NonNull;

import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.tree.impl.ContentNodeBuilder;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.SyncSessionDataSource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.utils.RippleReachClientUtils;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.statis.pojo.ReachClientEvent;
import com.taobao.message.sync.util.SyncContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class MessageAndSessionTask extends BaseTask {
    /**
     * Controls only the "updateSessionFromSync" and "newMessageFromSync" events; the recall event
     * in saveMessage is posted regardless of this flag.
     */
    private boolean postEvent = true;
    /**
     * Holds messages not from a first sync; saved with isFirstSync=false, hasMore=false.
     */
    private List<MessageModel> messages = new ArrayList<>();
    /**
     * Holds first-sync messages with no more data pending; saved with isFirstSync=true,
     * hasMore=false.
     */
    private List<MessageModel> firstSyncMessages = new ArrayList<>();
    /**
     * Holds first-sync messages with more data pending; saved with isFirstSync=true, hasMore=true.
     */
    private List<MessageModel> hasMoreMessages = new ArrayList<>();
    private List<SessionModel> sessions = new ArrayList<>();
    /**
     * Maps message id to the currently kept model and the sync id it arrived with, for duplicate
     * resolution in addMessage; execute clears it after the writes.
     */
    private Map<String,MsgModelInfo> mMsgMap = new HashMap<>();


    public MessageAndSessionTask() {
        this(true);
    }

    public MessageAndSessionTask(boolean postEvent) {
        super();
        this.postEvent = postEvent;
    }

    /**
     * The && short-circuits, so a failed bucket skips the later ones, e.g. if the messages write
     * fails, firstSyncMessages and hasMoreMessages are not written at all; an empty bucket counts
     * as success.
     */
    private boolean handleMessages() {
        return saveMessage(messages, false, false) && saveMessage(firstSyncMessages, true, false)
                && saveMessage(hasMoreMessages, true, true);

    }

    /**
     * Returns true without touching the database when there are no sessions, so an empty session
     * side never makes execute report an error.
     */
    private boolean handleSessions(){
        MessageLog.d("MessageSync","begin handleSessions");
        if (sessions != null && !sessions.isEmpty()) {
            //网络请求历史消息达端统计
            RippleReachClientUtils.onSessionReached(getSyncContext(), sessions, ReachClientEvent.PhaseType.DETAIL_DATA_RECEIVE);
            List sessionCodes = new ArrayList<>();
            // Keyed by session id so sync contexts can be reattached to the models returned by
            // addSessions, which are looked up by id rather than assumed to be the same objects.
            Map<String,SyncContext> sessionSyncContextMap = new HashMap<>(sessions.size());
            for (SessionModel sessionModel: sessions){
                sessionCodes.add(sessionModel.getSessionCode());
                sessionSyncContextMap.put(SessionCodeConverter.getSessionId(sessionModel.getSessionCode()),sessionModel.getSyncContext());
            }
            // The write always uses the login adapter's identifier; a mismatch with getUserId is
            // only logged and tracked, and the write still proceeds.
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            CallContext callContext = CallContext.obtain(identifier);
            if (!Objects.equals(identifier, getUserId())){
                MessageLog.e("MessageSync", "handleSessions identifier not match, identifier = " + identifier + ", getUserId = "+ getUserId());
                trackIdNotMatch("handleSessions", identifier, getUserId());
            }
            // Copies the summary, time and unread count from sessionData into localData, creating
            // localData when absent; sessions without sessionData are left unchanged.
            for (SessionModel sessionModel:sessions){
                Map<String, String> sessionData = sessionModel.getSessionData();
                Map<String,String> localData = sessionModel.getLocalData();
                if (localData == null) {
                    localData = new HashMap<>();
                    sessionModel.setLocalData(localData);
                }
                if(sessionData != null) {
                    localData.put("lastMsgSummry",sessionData.get("content"));
                    localData.put("lastMsgTime",sessionData.get("viewModifyTime"));
                    // The unread count is normalised with a default of 0 and written back to both
                    // maps, so both hold the same string, e.g. "3", or "0" when the key is absent.
                    int nonReadNumber = ValueUtil.getInteger(sessionData, "nonReadNumber", 0);
                    localData.put("nonReadNumber",String.valueOf(nonReadNumber));
                    sessionData.put("nonReadNumber", String.valueOf(nonReadNumber));
                }
            }
            //更新数据库
            boolean ret = false;
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
            // If no datasource exists for the identifier, ret stays false and the failure branch
            // runs.
            SessionDatasource sessionDatasource = DataSourceManager.getInstance().get(SessionDatasource.class, identifier);
            List<SessionModel> list = null;
            if(sessionDatasource != null) {
                DBDataResult<List<SessionModel>> result = sessionDatasource.addSessions(sessions, false, callContext);
                if(result != null) {
                    ret = result.success;
                    list = result.data;
                }
            }
            // The max session version is saved whether or not the database write succeeded.
            SyncSessionDataSource.getInstance().saveMaxSessionVersion(namespace, accountType, accountId, sessions);
            MessageLog.d("MessageSync", "handleSessions success = " + ret);
            if (ret){
                // list is the data returned by addSessions; the INSERT_DB report and the change
                // event use it rather than the input sessions.
                if(list != null && !list.isEmpty()) { //新增会话上报(批量新增会话上报)
                    for(SessionModel sessionModel : list){
                        SyncContext syncContext = sessionSyncContextMap.get(SessionCodeConverter.getSessionId(sessionModel.getSessionCode()));
                        sessionModel.setSyncContext(syncContext);
                    }
                    RippleReachClientUtils.onSessionReached(getSyncContext(), list, ReachClientEvent.PhaseType.INSERT_DB);
                }
                MsgKitMonitor.putMonitorDBEndTime(getTaskId(), startTime);
                //从Mtop到Session_DB入库耗时
                ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", getTaskId());
                commitSuccessOrFail(true, "", "");
                // sessionDatasource is non-null here because ret can only be true after
                // addSessions ran.
                if (postEvent && list != null && !list.isEmpty()) {
                    MessageLog.d("MessageSync", "handleSessions postEvent");
                    Event event = new Event();
                    event.type = EventType.SessionChangedTypeUpdate.name();
                    event.name = "updateSessionFromSync";
                    event.content = list;
                    sessionDatasource.postEvent(event);
                }
                // Success is recorded once per input session under the task id it came from.
                for (SessionModel sessionModel : sessions){
                    IMUTMonitorManager.getInstance().commitMonitorSuccess(sessionModel.getFromTaskId(), "200");
                }
            } else {
                //上报同步消息入库失败
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Session_DB insertError: ");
                    sb.append("sessionDatasource==null?: " + (sessionDatasource == null)).append(" ");
                    sb.append("sessions is empty: " + (sessions == null || sessions.isEmpty()));
                    commitSuccessOrFail(false, "Session_DB_Error",sb.toString());
                    //入库失败,从Mtop到Session_DB入库失败
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_sync2DB", false,"Session_DB_Error",sb.toString(),getTaskId());
                    for (SessionModel sessionModel : sessions) {
                        IMUTMonitorManager.getInstance().commitMonitorFail(sessionModel.getFromTaskId(), "201", sb.toString(), "200");
                    }
                } catch (Exception e){}
            }
            return ret;
        } else{
            return true;
        }
    }

    /**
     * Returns true for a null or empty list, otherwise the success of addMessagesWithNewMessage;
     * isFirstSync and hasMore are only forwarded as event arguments.
     */
    private boolean saveMessage(List<MessageModel> messages,boolean isFirstSync,boolean hasMore){
        MessageLog.d("MessageSync","begin handleMessages");
        if (messages != null && !messages.isEmpty()) {
            //网络请求历史消息达端统计(批量上报)
            RippleReachClientUtils.onMsgsReached(getSyncContext(), messages, ReachClientEvent.PhaseType.DETAIL_DATA_RECEIVE);
            String accountId = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            CallContext callContext = CallContext.obtain(accountId);
            if (!Objects.equals(accountId, getUserId())){
                MessageLog.e("MessageSync", "handleMessages identifier not match, identifier = " + accountId + ", getUserId = "+ getUserId());
                trackIdNotMatch("handleMessages", accountId, getUserId());
            }
            boolean ret = false;
            long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
            Set<String> unreadMentionCodeSet = null;
            MessageDatasource messageDatasource = DataSourceManager.getInstance().get(MessageDatasource.class, accountId);
            List<MessageModel> recallMessageList = new ArrayList<>();
            if(messageDatasource != null) {
                // Recalled messages are picked from the input list before the write, so the recall
                // event carries the pushed models.
                for(MessageModel model : messages) {
                    if(model.getStatus() == 1) { //撤回的消息
                        recallMessageList.add(model);
                    }
                }
                // The returned data, a set of unread mention codes, is forwarded as arg3 of the
                // new-message event.
                Result<Set<String>> baseResult = messageDatasource.addMessagesWithNewMessage(messages, true, 2, callContext);
                if(baseResult != null) {
                    ret = baseResult.isSuccess();
                    unreadMentionCodeSet = baseResult.getData();
                }
            }

            MessageLog.i("MessageSync", "handleMessages success = " + ret);
            if (ret) {
                MsgKitMonitor.putMonitorDBEndTime(getTaskId(),startTime);
                //从Mtop到Message_DB入库耗时
                ImMonitorTrackUtil.trackChainCostTime("constant_sync2DB", getTaskId());
                commitSuccessOrFail(true, "", "");
                // Collects codes to reload the stored messages and an id-keyed map to reattach
                // each input model's sync context to them.
                List messageCodeList = new ArrayList<>();
                Map<String,SyncContext> msgSyncContextMap = new HashMap<>(messages.size());
                for (MessageModel messageModel : messages) {
                    messageCodeList.add(messageModel.getMessageCode());
                    msgSyncContextMap.put(MessageCodeConverter.getMessageId(messageModel.getMessageCode()),messageModel.getSyncContext());
                    IMUTMonitorManager.getInstance().commitMonitorSuccess(messageModel.getFromTaskId(), "200");
                }
                MessageLog.d("MessageSync", "before postEvent, messageCodeList = "+messageCodeList);
                // The event carries the messages as read back from the datasource; if none are
                // found, no reach report or new-message event is sent.
                List<MessageModel> list= messageDatasource.getMessagesWithCodeList(messageCodeList, callContext);
                if (list != null && list.size() > 0){
                    for (MessageModel messageModel : list){ //增加msg同步日志
                        SyncContext syncContext = msgSyncContextMap.get(MessageCodeConverter.getMessageId(messageModel.getMessageCode()));
                        messageModel.setSyncContext(syncContext);
                    }
                    RippleReachClientUtils.onMsgsReached(getSyncContext(), list, ReachClientEvent.PhaseType.INSERT_DB);
                    if (postEvent){
                        Event event = new Event();
                        event.type = EventType.MessageChangedTypeNew.name();
                        event.name = "newMessageFromSync";
                        event.content = list;
                        event.arg1 = isFirstSync;
                        event.arg2 = hasMore;
                        event.arg3 = unreadMentionCodeSet;
                        messageDatasource.postEvent(event);
                    }
                }
                // Posted whenever the write succeeded and any recalled message was present,
                // independent of postEvent, and through the account's module event channel instead
                // of the datasource.
                if(recallMessageList.size() > 0) {

                    //上报撤回消息达端上报
                    RippleReachClientUtils.onMsgsReached(getSyncContext(), recallMessageList, ReachClientEvent.PhaseType.INSERT_DB);

                    Event event = new Event();
                    event.type = EventType.MessageChangedTypeRecall.name();
                    event.content = ContentNodeBuilder.assembleMessageList(recallMessageList);
                    EventChannelSupport eventChannelSupport = com.taobao.message.kit.core.Module.getInstance().get(EventChannelSupport.class, accountId);
                    if(eventChannelSupport != null) {
                        eventChannelSupport.postEvent(event);
                    }
                }

            } else {
                //上报同步消息入库失败
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Session_DB insertError: ");
                    sb.append("messageDatasource==null?: " + (messageDatasource == null)).append(" ");
                    sb.append("messages is empty: " + (messages == null || messages.isEmpty()));
                    commitSuccessOrFail(false, "Message_DB_Error", sb.toString());
                    //入库失败,从Mtop请求到Message_DB入库失败
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_sync2DB", false, "Message_DB_Error",sb.toString(),getTaskId());
                    for (MessageModel message : messages){
                        IMUTMonitorManager.getInstance().commitMonitorFail(message.getFromTaskId(), "201", sb.toString(),"200");
                    }
                } catch (Exception e){}
            }
            return ret;
        }
        return true;
    }

    /**
     * Stamps the task id and sync context onto the model, then resolves duplicates by message id.
     * Example: "m1" stored with syncId 5; a later "m1" with syncId 5 or lower is dropped, while
     * one with syncId 7 removes the old copy and is added to the bucket chosen by its own flags. A
     * null messageModel is ignored.
     */
    public void addMessage(MessageModel messageModel, boolean isFirstSync, boolean hasMore,String fromTaskId,@NonNull BizModel model){
        if (messageModel != null) {
            messageModel.setFromTaskId(fromTaskId);
            messageModel.setSyncContext(model.getSyncContext());
            if (mMsgMap.containsKey(messageModel.getMessageId())) {
                MsgModelInfo msgModelInfo = mMsgMap.get(messageModel.getMessageId());
                if(msgModelInfo != null){
                    MessageLog.d("MessageSync","duplicate msg from server, msgId:" + messageModel.getMessageId() + ", exist syncId:" + msgModelInfo.syncId + ", new syncId:" + model.getSyncId());
                    if (msgModelInfo.syncId >= model.getSyncId()) {
                        MessageLog.d("MessageSync","keep exist one, msgId:" + messageModel.getMessageId());
                        return;
                    } else {
                        MessageLog.d("MessageSync","replace exist one, msgId:" + messageModel.getMessageId());
                        // The old copy's bucket is not recorded, so it is removed from all three
                        // lists.
                        hasMoreMessages.remove(msgModelInfo.msgModel);
                        firstSyncMessages.remove(msgModelInfo.msgModel);
                        messages.remove(msgModelInfo.msgModel);
                    }
                }
            }
            mMsgMap.put(messageModel.getMessageId(), new MsgModelInfo(messageModel, model.getSyncId()));
        }
        if (messageModel == null) {
            return;
        }
        if (isFirstSync){
            if (hasMore){
                hasMoreMessages.add(messageModel);
            } else {
                firstSyncMessages.add(messageModel);
            }
        } else {
            messages.add(messageModel);
        }

    }


    /**
     * Sessions are not checked for duplicates; sessionModel must be non-null since it is
     * dereferenced directly.
     */
    public void addSession(SessionModel sessionModel,String fromTaskId,SyncContext syncContext){
        sessionModel.setFromTaskId(fromTaskId);
        sessionModel.setSyncContext(syncContext);
        sessions.add(sessionModel);
    }

    @Override
    public void execute(TaskContext context) {
        // Both sides always run, sessions first, even if one fails.
        boolean isSessionOk = handleSessions();
        boolean isMessageOk = handleMessages();
        // Only the duplicate map is cleared; the message and session lists keep their contents.
        mMsgMap.clear();
        if (context !=null) {
            // Non-short-circuit OR: completion is reported if either side succeeds and an error
            // only if both fail; for example, no sessions plus a failed message write still
            // completes. With a null context, no callback is made.
            if (isMessageOk|isSessionOk) {
                context.onComplete();
            } else {
                context.onError();
            }
        }
    }

    @Override
    public String toString() {
        // Includes the full lists, so the output grows with the number of queued models.
        return "MessageAndSessionTask"+"{ messageSize = "+messages.size()+" firstSyncMessagesSize = "+firstSyncMessages.size()+" hasMoreMessagesSize = "+ hasMoreMessages.size()+",sessionSize = "+sessions.size() + " messages=" + messages + ", sessions=" + sessions + '}';
    }

    /**
     * Success and failure of both session and message writes are recorded under the same monitor
     * point.
     */
    private void commitSuccessOrFail(boolean success, String errorCode, String errorMsg){
        if (success) {
            MsgMonitor.commitSuccess("im", "constant_sync_mtop_success_to_db");
        } else {
            MsgMonitor.commitFail("im", "constant_sync_mtop_success_to_db", errorCode, errorMsg);
        }
    }

    /**
     * Does nothing when no UT track provider is configured.
     */
    private void trackIdNotMatch(String name, String identifier, String userId) {
        UTTrackProvider provider = ConfigManager.getInstance().getUtTrackProvider();
        if (provider == null) {
            return;
        }
        Map<String,String> trackMap=new HashMap<>(3);
        trackMap.put("name", name);
        trackMap.put("identifier",identifier);
        trackMap.put("userId",userId);
        provider.commitCustomEvent("im_client_save_data", trackMap);
    }

    /**
     * Pairs the kept message with the sync id of the BizModel it came from; addMessage compares
     * against syncId to decide which copy survives.
     */
    public static class MsgModelInfo{
        @NonNull
        MessageModel msgModel;
        @NonNull
        long syncId;

        public MsgModelInfo(@NonNull MessageModel msgModel, long syncId) {
            this.msgModel = msgModel;
            this.syncId = syncId;
        }
    }
}
