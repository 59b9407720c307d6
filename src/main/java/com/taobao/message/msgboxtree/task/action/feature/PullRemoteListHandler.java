/*
 * Pull-mode list handler for trees whose relevant sync mode is 0: it always requests a remote page
 * after local data, with save mode 1 when the cursor is -1 and 3 otherwise. After a successful V2
 * merge for a new-messages fetch from the session list at cursor -1, it compares the newest
 * message in the server list with the stored conversation's last-message fields and sync ids. It
 * reports the comparison as a custom tracking event and a debug log. The list result passed to the
 * caller is not modified by that step.
 */
package com.taobao.message.msgboxtree.task.action.feature;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.ConversationScenario;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.result.MixedResult;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.utils.RippleUtils;

import java.util.HashMap;
import java.util.List;

public class PullRemoteListHandler extends BaseRemoteListHandler {

    private final String TAG = "PullRemoteListHandler";

    public PullRemoteListHandler(NodeRepository nodeRepository, MessageRepository messageRepository, SessionRepository sessionRepository) {
        super(nodeRepository, messageRepository, sessionRepository);
    }

    @Override
    public boolean isNeedRemoteData(Tree tree, Code code, long cursor, FetchType type, int number, ListResult remoteData, boolean hasError) {
        // Always true, so a downstream error and an empty local result both still lead to a remote
        // fetch.
        return true;
    }

    @Override
    public int getRemoteNodeSaveMode(Tree tree, Code code, long cursor, FetchType type, int number, ListResult remoteData, boolean hasError) {
        // A cursor of -1 selects save mode 1 and any other cursor selects 3; the value reaches the
        // repository as saveType.
        if(cursor == -1L){
            return 1;
        }
        return 3;
    }

    @Override
    public int applySyncMode() {
        // The value 0 pairs this handler with trees whose relevant sync mode is 0 in check.
        return 0;
    }

    @Nullable
    private MessageModel getLatestMessageNode(List<ContentNode> nodes) {
        MessageModel latestMsgNode = null;
        if(nodes != null && !nodes.isEmpty()) {
            for(Node node : nodes) {
                if(node != null && node.isMessageNode()) {
                    MessageModel msgNode = (MessageModel) node;
                    if(latestMsgNode == null) {
                        latestMsgNode = msgNode;
                    }
                    if(latestMsgNode.getSendTime() < msgNode.getSendTime()) {
                        latestMsgNode = msgNode;
                    }
                }
            }
        }
        return latestMsgNode;
    }

    @Override
    public void handleMixedResultSuc(Code code, long cursor, FetchType type, int number,
                              MixedResult<List<ContentNode>> mixedResult, CallContext callContext, ConversationScenario scenario){
        // Reporting only: the event is sent only for a new fetch at cursor -1 from the session
        // list with a successful server result, a call context and a session repository.
        SessionRepository sessionRepository = getSessionRepository();
        if(callContext != null
                && sessionRepository != null
                && code != null
                && cursor == -1L
                && type == FetchType.FetchTypeNew
                && scenario == ConversationScenario.FromSessionList
                && mixedResult != null
                && mixedResult.getServerResult() != null
                && mixedResult.getServerResult().isSuccess()) {
            List<ContentNode> serverData = mixedResult.getServerResult().getData();
            if(serverData != null && !serverData.isEmpty()) {
                // Only the first server node's type gates the report, yet the latest message is
                // then picked from the whole server list.
                Node serverNode = serverData.get(0);
                if(serverNode != null && serverNode.isMessageNode()) {
                    // Identity values come from the call context's identifier; they exclude
                    // self-sent messages and look up the sync ids.
                    String uid = ConfigManager.getInstance().getLoginAdapter().getUserId(callContext.getIdentifier());
                    int biz = ConfigManager.getInstance().getEnvParamsProvider().getNamespace(callContext.getIdentifier());
                    int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(callContext.getIdentifier());
                    String parentUid = ConfigManager.getInstance().getLoginAdapter().getMasterUserId(callContext.getIdentifier());
                    MessageModel msgNode = getLatestMessageNode(serverData);
                    // Messages sent by the current user or its master account are skipped, so only
                    // messages received from others are compared.
                    if(msgNode != null
                            && !TextUtils.equals(uid, msgNode.getSenderId())
                            && !TextUtils.equals(parentUid, msgNode.getSenderId())) {
                        // With no stored session for this code, there is nothing to compare and
                        // nothing is reported.
                        final SessionModel sessionModel = sessionRepository.get(code);
                        if(sessionModel != null) {
                            // The conversation's last-message id, time and version are read from
                            // the session's stored data map.
                            final String convLastMsgId = ValueUtil.getString(sessionModel.getSessionData(), "lastMessageId");
                            final long convLastMsgTime = ValueUtil.getLong(sessionModel.getSessionData(), "lastMessageTime");
                            final String sessionVersion = ValueUtil.getString(sessionModel.getSessionData(), "version");
                            String lastMsgId = msgNode.getMessageId();
                            long lastMsgTime = msgNode.getSendTime();
                            // Both the persisted and the in-memory sync ids for the im channel are
                            // recorded beside the message comparison.
                            long localSyncId = SyncDataSource.getInstance().getLocalSyncId(biz, accountType, uid, "im");
                            long memorySyncId = SyncDataSource.getInstance().getMemSyncId(biz, accountType, uid, "im");
                            UTTrackProvider utTrackProvider = ConfigManager.getInstance().getUtTrackProvider();
                            // With no tracking provider configured, neither the event nor the
                            // debug log is emitted, because the log sits inside this check.
                            if(utTrackProvider != null) {
                                HashMap<String, String> args = new HashMap<String, String>();
                                args.put("conversationId", RippleUtils.getCodeId(code));
                                args.put("convLastMsgId", convLastMsgId);
                                // Numbers are turned into strings by concatenation because the
                                // arguments map holds strings only.
                                args.put("convLastMsgTime", "" + convLastMsgTime);
                                args.put("serverLastMsgId", lastMsgId);
                                args.put("serverLastMsgTime", "" + lastMsgTime);
                                args.put("localSyncId", "" + localSyncId);
                                args.put("memorySyncId", "" + memorySyncId);
                                utTrackProvider.commitCustomUTEvent("Page_Extend", 19999, "im_last_msg_compare", "", "", args);
                                // sessionVersion appears only in this log, not in the event
                                // arguments.
                                MessageLog.d(TAG, "conversationId:" + RippleUtils.getCodeId(code) + ",convLastMsgTime:" + convLastMsgTime + ",convLastMsgId:" + convLastMsgId
                                + ",sessionVersion:" + sessionVersion + ",realLastMsgId:" + lastMsgId + ",realLastMsgTime:" + lastMsgTime
                                + ",localSyncId:" + localSyncId + ",memorySyncId:" + memorySyncId);
                            }
                        }
                    }
                }
            }
        }
    }
}
