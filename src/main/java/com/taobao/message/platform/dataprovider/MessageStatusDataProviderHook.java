/*
 * Computes read status for messages about to be shown and reports read progress to the server.
 * Before a list is posted, hookBeforePostToScreen batch-loads the sessions of the listed messages.
 * updateMessageStatus then marks the user's own messages read or unread from the session's
 * toPosition. For incoming messages newer than the local read time, it sends one
 * PutRangeReadOffset request per session; a 200 reply saves the new localReadTime into the
 * session. onStart attaches a NodeEventListener to the identifier's event channel and onDestory
 * detaches it. When session nodes update, the listener recomputes own-message status and refreshes
 * only the nodes that changed.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.mtop.putrangeoffset.PutRangeReadOffsetRequest;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageStatusDataProviderHook implements IDataProviderHook {
    private static final String TAG = "MessageStatus";
    private IDataProvider mDataProvider;
    private NodeEventListener mEventListener;
    private String mIdentifier;

    public MessageStatusDataProviderHook(IDataProvider dataProvider, String identifier) {
        mDataProvider = dataProvider;
        mIdentifier = identifier;
    }

    @Override
    public List<ContentNode> hookBeforePostToScreen(List<ContentNode> list, CallContext callContext) {
        // Null or empty input is returned as is, skipping the session lookup.
        if (list == null || list.isEmpty()) {
            return list;
        }
        // One code is added per qualifying message, so a session with several messages appears
        // several times in the lookup list.
        List<Code> codes = new ArrayList<>();
        for (ContentNode contentNode : list) {
            if (contentNode.isMessageNode() && contentNode.getEntityData() != null && contentNode.getEntityData() instanceof MessageModel) {
                MessageModel messageModel = (MessageModel) contentNode.getEntityData();
                // Only status 0 messages are considered; the same filter is repeated in
                // updateMessageStatus and filterContentNodes.
                if (messageModel.getStatus() != 0) {
                    continue;
                }
                if (messageModel.getSessionCode() != null) {
                    codes.add(messageModel.getSessionCode());
                }
            }
        }
        // Sessions are fetched in a single call from the identifier's SessionDatasource. If none
        // come back, the list is returned without status changes.
        List<SessionModel> sessionModelList = DataSourceManager.getInstance().get(SessionDatasource.class, callContext.getIdentifier()).getSessionsWithCodeList(codes, callContext);
        if (sessionModelList != null && !sessionModelList.isEmpty()) {
            list = updateMessageStatus(list, sessionModelList, callContext);
        }
        return list;
    }

    /**
     * Mutates the message models in place and returns the same list. The read-offset requests are
     * only queued, so the return does not wait for their replies. The method throws when no
     * put_range_offset API name is configured.
     */
    private List<ContentNode> updateMessageStatus(List<ContentNode> list, List<SessionModel> sessionModels, CallContext callContext) {
        MessageLog.i(TAG, "updateMessageStatus");
        // Session lookup by code; if two models share a code, the later one wins.
        Map<Code, SessionModel> map = new HashMap<>();
        for (SessionModel sessionModel : sessionModels) {
            map.put(sessionModel.getSessionCode(), sessionModel);
        }
        // Per session, holds the largest send time among incoming messages not yet covered by
        // localReadTime.
        Map<Code, Long> readTimeMap = new HashMap<>();

        // The login's account type and user id decide which messages count as sent by the user.
        int senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(callContext.getIdentifier());
        String senderId = ConfigManager.getInstance().getLoginAdapter().getUserId(callContext.getIdentifier());
        // Own messages include those sent under the master id, when one is set. filterContentNodes
        // matches the master id too.
        String masterId = ConfigManager.getInstance().getLoginAdapter().getMasterUserId(callContext.getIdentifier());

        for (ContentNode contentNode : list) {
            if (contentNode.isMessageNode() && contentNode.getEntityData() != null) {
                if (contentNode.getEntityData() instanceof MessageModel) {
                    MessageModel messageModel = (MessageModel) contentNode.getEntityData();
                    if (messageModel.getStatus() != 0) {
                        continue;
                    }
                    if (messageModel.getSessionCode() != null) {
                        SessionModel sessionModel = map.get(messageModel.getSessionCode());
                        if (sessionModel == null) {
                            continue;
                        }
                        /**
                         * for self send, do update to receive read timestamp for session left, and will
                         * update status when session model update
                         */
                        if ((TextUtils.equals(senderId, messageModel.getSenderId()) || (!TextUtils.isEmpty(masterId) && TextUtils.equals(masterId, messageModel.getSenderId())))
                            && senderAccountType == messageModel.getSenderAccountType()) {
                            // toPosition is the peer's read position; -2 means it is absent, and
                            // the status is then left untouched. Example: toPosition 1000 with
                            // sendTime 900 gives status 2, while sendTime 1100 gives 1.
                            Long timeStamp = ValueUtil.getLong(sessionModel.getSessionData(), "toPosition", -2L);
                            Long sendTime = messageModel.getSendTime();
                            if (timeStamp != -2) {
                                int status = timeStamp >= sendTime ? 2 : 1;
                                // ext is created on demand so the status string has somewhere to
                                // live.
                                if (messageModel.getExt() == null) {
                                    messageModel.setExt(new HashMap<>());
                                }
                                messageModel.getExt().put("toMessageReadStatus", String.valueOf(status));
                            }
                        }
                        /**
                         * local read time is behind the message
                         */
                        else if (ValueUtil.getLong(sessionModel.getLocalData(), "localReadTime")
                                < messageModel.getSendTime()) {
                            // Keeps the maximum per session. Example: localReadTime 500 and
                            // incoming messages sent at 600 and 800 leave 800, so one request
                            // covers both.
                            Long currentTime = readTimeMap.get(sessionModel.getSessionCode());
                            if (currentTime == null) {
                                readTimeMap.put(sessionModel.getSessionCode(), messageModel.getSendTime());
                            } else {
                                if (currentTime < messageModel.getSendTime()) {
                                    readTimeMap.put(sessionModel.getSessionCode(), messageModel.getSendTime());
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * update read status
         */
        String putOffsetApi = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("put_range_offset_api_key");
        // Statuses above are already written when this check runs. With no API name, the else
        // branch throws IllegalStateException in every build type.
        if (!TextUtils.isEmpty(putOffsetApi)) {
            for (Map.Entry<Code, Long> entry : readTimeMap.entrySet()) {
                SessionModel sessionModel = map.get(entry.getKey());
                // The session target must carry a non-zero account type and a target id. Debug
                // builds throw when either is missing; other builds skip that session.
                Integer accountType = ValueUtil.getInteger(sessionModel.getTarget(), "userAccountType");
                String targetId = ValueUtil.getString(sessionModel.getTarget(), "targetId");
                if (accountType == 0 || TextUtils.isEmpty(targetId)) {
                    if (Env.isDebug()) {
                        throw new IllegalStateException("session " + sessionModel.toString() + " accountType or accountId is null");
                    }
                    continue;
                }
                // The peer's id and account type travel in the request's ext map.
                Map<String, Object> ext = new HashMap<>();
                ext.put("toUserId", targetId);
                ext.put("toUserType", accountType);
                PutRangeReadOffsetRequest request = new PutRangeReadOffsetRequest();
                request.setAPI_NAME(putOffsetApi);
                // The session id is derived from the code, and the timestamp is the largest unread
                // send time collected above.
                request.setSessionId(SessionCodeConverter.getSessionId(entry.getKey()));
                request.setTimestamp(entry.getValue());
                request.setExt(ext);
                // Connection 1 sends the request asynchronously. The anonymous listener captures
                // this iteration's sessionModel and entry for use when the reply arrives.
                ConnectionAdapterManager.instance().getConnection(1)
                    .asyncRequest(request.toRequestMap(), new IWorkThreadResultListener() {
                        @Override
                        public void onResult(int resultCode, Map<String, Object> data) {
                            if (data == null || data.isEmpty()) {
                                MessageLog.i(TAG, "updateMessageStatus result：", resultCode);
                            } else {
                                MessageLog.i(TAG, "updateMessageStatus result：", String.valueOf(data.get("retCode")));
                            }
                            // Only result code 200 persists the read time. localReadTime is
                            // written into the session's localData and saved as a ChangedRecoder
                            // holding the whole localData map. Later passes therefore skip
                            // messages sent up to that time.
                            if (resultCode == 200) {
                                if (sessionModel.getLocalData() == null) {
                                    sessionModel.setLocalData(new HashMap<String, String>());
                                }
                                sessionModel.getLocalData().put("localReadTime", String.valueOf((Object) entry.getValue()));
                                List<ChangedRecoder> recoders = new ArrayList<>();
                                ChangedRecoder recoder = new ChangedRecoder();
                                recoder.setEntryCode(entry.getKey());
                                Map<String, Object> update = new HashMap<>();
                                update.put("localData", sessionModel.getLocalData());
                                recoder.setChangedMap(update);
                                recoders.add(recoder);
                                boolean ret = DataSourceManager.getInstance().get(SessionDatasource.class, callContext.getIdentifier())
                                    .updateSessions(recoders, callContext);
                                // A failed save throws only in debug builds; otherwise it is
                                // ignored.
                                if (!ret && Env.isDebug()) {
                                    throw new IllegalStateException("update session localData localReadTime error");
                                }
                            }
                        }
                    });
            }
        } else {
            throw new IllegalStateException("putRangeOffsetApi not registered");
        }

        return list;
    }

    /**
     * Detaches the listener from the identifier's channel and clears the field, so a later onStart
     * registers a new one.
     */
    @Override
    public void onDestory() {
        //Clear listener

        if (mEventListener != null) {
            EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
            if (eventChannelSupport != null) {
                eventChannelSupport.removeEventListener(mEventListener);
            }
            mEventListener = null;
        }
    }

    @Override
    public void onStart() {
        // The null check makes repeated onStart calls create at most one listener. If no channel
        // is found, the listener is created but not attached, and onStart does not retry while the
        // field is set.
        if (mEventListener == null) {
            mEventListener = new NodeEventListener();
            EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
            if (eventChannelSupport != null) {
                eventChannelSupport.addEventListener(mEventListener);
            }
        }
    }

    /**
     * Reacts only to NodeChangedTypeUpdate events, re-evaluating displayed messages that belong to
     * the updated sessions.
     */
    public class NodeEventListener implements EventListener {
        private NodeEventListener() {
        }

        @Override
        public void onEvent(Event<?> event) {
            //filter data from node update

            if (EventType.NodeChangedTypeUpdate.name().equals(event.type)) {
                // Event content is cast to a list of ContentNode without a check.
                List<ContentNode> nodes = (List<ContentNode>) event.content;

                if (nodes == null || nodes.isEmpty()) {
                    return;
                }

                List<SessionModel> sessionModels = new ArrayList<>();
                Set<Code> codeSet = new HashSet<>();
                // Collects the updated session models and their codes; non-session nodes in the
                // event are ignored.
                for (ContentNode contentNode : nodes) {
                    if (contentNode.isSessionNode() && contentNode.getEntityData() != null && contentNode.getEntityData() instanceof SessionModel) {
                        sessionModels.add((SessionModel) contentNode.getEntityData());
                        codeSet.add(((SessionModel) contentNode.getEntityData()).getSessionCode());
                    }
                }

                if (sessionModels.isEmpty()) {
                    return;
                }

                // Current on-screen nodes come from the data provider; only message nodes of the
                // updated sessions are re-checked.
                List<ContentNode> existNodes = mDataProvider.getDataList();

                if (existNodes == null || existNodes.isEmpty()) {
                    return;
                }

                List<ContentNode> filterNode = new ArrayList<>();
                for (ContentNode contentNode : existNodes) {
                    if (contentNode.isMessageNode() && contentNode.getEntityData() != null && contentNode.getEntityData() instanceof MessageModel) {
                        if (codeSet.contains(((MessageModel) contentNode.getEntityData()).getSessionCode())) {
                            filterNode.add(contentNode);
                        }
                    }
                }
                if (filterNode.isEmpty()) {
                    return;
                }

                // filterContentNodes always returns a new list holding only nodes whose stored
                // status changed, so the provider refreshes the smallest set. An empty result is
                // still passed on.
                filterNode = filterContentNodes(filterNode, sessionModels, CallContext.obtain(mIdentifier));

                if (filterNode != null) {
                    mDataProvider.notifyDataSetChanged(filterNode);
                }
            }
        }

        /**
         * check node need to update
         *
         * @return nodes whose read status changed
         */
        private List<ContentNode> filterContentNodes(List<ContentNode> list, List<SessionModel> sessionModels, CallContext callContext) {
            // Handles only the user's own messages and sends no requests. It writes a status only
            // when it differs from the stored one, so unchanged nodes are left out of the refresh.
            Map<Code, SessionModel> map = new HashMap<>();
            for (SessionModel sessionModel : sessionModels) {
                map.put(sessionModel.getSessionCode(), sessionModel);
            }
            Map<Code, Long> readTimeMap = new HashMap<>();

            List<ContentNode> filterList = new ArrayList<>();
            int senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(callContext.getIdentifier());
            String senderId = ConfigManager.getInstance().getLoginAdapter().getUserId(callContext.getIdentifier());
            String masterId = ConfigManager.getInstance().getLoginAdapter().getMasterUserId(callContext.getIdentifier());
            for (ContentNode contentNode : list) {
                if (contentNode.isMessageNode() && contentNode.getEntityData() != null) {
                    if (contentNode.getEntityData() instanceof MessageModel) {
                        MessageModel messageModel = (MessageModel) contentNode.getEntityData();

                        if (messageModel.getStatus() != 0) {
                            continue;
                        }
                        if (messageModel.getSessionCode() != null) {
                            SessionModel sessionModel = map.get(messageModel.getSessionCode());
                            if (sessionModel == null) {
                                continue;
                            }
                            /**
                             * self send msg status update
                             */
                            if ((TextUtils.equals(senderId, messageModel.getSenderId()) || (!TextUtils.isEmpty(masterId) && TextUtils.equals(masterId, messageModel.getSenderId())))
                                && senderAccountType == messageModel.getSenderAccountType()) {
                                Long timeStamp = ValueUtil.getLong(sessionModel.getSessionData(), "toPosition", -2L);
                                Long sendTime = messageModel.getSendTime();
                                if (timeStamp != -2) {
                                    int status = timeStamp >= sendTime ? 2 : 1;
                                    if (messageModel.getExt() == null) {
                                        messageModel.setExt(new HashMap<>());
                                    }
                                    // A missing previous status reads as -1, so a first
                                    // computation always counts as a change. Example: stored "1"
                                    // with toPosition now at or past sendTime gives 2, so the node
                                    // is updated and returned.
                                    int oldStatus = ValueUtil.getInteger(messageModel.getExt(), "toMessageReadStatus", -1);
                                    if (oldStatus != status) {
                                        messageModel.getExt().put("toMessageReadStatus", String.valueOf(status));
                                        filterList.add(contentNode);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return filterList;
        }

    }

}
