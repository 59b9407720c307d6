/*
 * Pulls one tree node's message list from a remote interface page by page, stores what arrives
 * through the message and session repositories, and returns an accumulated QueryPageResult; it
 * also pages the remote session list into the local session data source. Each fetched page goes
 * through handlePageResult, which hands a copy of the nodes to handleNode for saving. Every node
 * whose message did not come back from the save is then dropped from the page. The two listing
 * loops append each page to a running result and move cursorTime down to the smallest sortKey
 * seen. They stop on a short page, a cursor that did not move, a failure or their own goal.
 */
package com.taobao.message.msgboxtree.repository.impl;

import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.NodeCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.remote.QueryNodeListData;
import com.taobao.message.msgboxtree.remote.TreeRemoteInterface;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;
import com.taobao.message.msgboxtree.repository.InitSessionResult;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.QueryPageResult;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.util.MessageContainUtil;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.sync.util.AccountChangeTrackHelper;
import com.taobao.message.utils.ConversationFeatureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements NodeRepository on top of the TreeRemoteInterface and SessionDatasource registered
 * under mIdentifier, plus the injected message and session repositories.
 */
public class NodeRepositoryImpl implements NodeRepository {
    /**
     * Key used to look up both the TreeRemoteInterface module and the SessionDatasource for every
     * remote call and session save.
     */
    private String mIdentifier;
    private MessageRepository mMessageRepository;
    private SessionRepository mSessionRepository;
    private static final String TAG = "NodeRepositoryImpl";

    public NodeRepositoryImpl(
            String identifier,
            MessageRepository messageRepository,
            SessionRepository sessionRepository) {
        mIdentifier = identifier;
        mMessageRepository = messageRepository;
        mSessionRepository = sessionRepository;
    }

    /**
     * Convenience overload that forwards to the full listNodeContent with position 0.
     */
    @Override
    public QueryPageResult listNodeContent(
            Code nodeCode,
            long cursorTime,
            FetchType mode,
            int pageSize,
            CallContext callContext) {
        return listNodeContent(nodeCode, cursorTime, mode, pageSize, 0, callContext);
    }

    /**
     * @param position position for message
     */
    private QueryPageResult handlePageResult(QueryNodeListData result, int position, CallContext callContext) {
        // An empty remote list is normalized to null before it is stored as the origin list, so
        // callers see no nodes rather than an empty list.
        QueryPageResult queryPageResult = new QueryPageResult();
        List<ContentNode> nodeList;

        if (result.getNodeList() != null && !result.getNodeList().isEmpty()) {
            nodeList = result.getNodeList();
        } else {
            nodeList = null;
        }
        // handleNode removes entries from the list it is given, so it gets this copy and the
        // remote list itself stays whole for the origin and total fields.
        List<ContentNode> nodeListProcess = new ArrayList<>();
        if (nodeList != null && !nodeList.isEmpty()) {
            nodeListProcess.addAll(nodeList);
        }

        // Filled by handleNode with each node whose message was not returned by the message
        // repository save.
        List<ContentNode> burnList = new ArrayList<>();
        handleNode(
                nodeListProcess, burnList, position, callContext
        );//nodeListProcess MsgNode list
        queryPageResult.setOriginRemoteNodeList(nodeList);
        queryPageResult.setTotalOriginalRemoteNodeList(CollectionUtil.listCopy(nodeList));
        // The page list is the remote list minus the burned nodes, matched by equals. Example: 20
        // remote nodes with 3 not saved give a page of 17, while the origin list keeps all 20.
        List<ContentNode> resultNodeList = CollectionUtil.listCopy(nodeList);
        if (resultNodeList != null) {
            resultNodeList.removeAll(burnList);
        }
        queryPageResult.setPageNodeList(resultNodeList);

        return queryPageResult;
    }

    /**
     * Returns a new list holding a followed by b; a null b adds nothing, but a null a yields null
     * even when b has entries.
     */
    private List<Node> listMerge(List<? extends Node> a, List<? extends Node> b) {
        if(a == null){
            return null;
        }

        List<Node> result = new ArrayList<>();

        if (a != null) {
            result.addAll(a);
        }

        if (b == null) {
            return result;
        }

        result.addAll(b);
        return result;
    }

    /**
     * Runs only when the collect-last-message feature is on. On the first page the accumulated
     * result is still null, so nothing merges and that page keeps its own total list; each later
     * page appends its total list to the accumulated one.
     */
    private void mergeTotalRemoteNodeList(QueryPageResult oldPageResult, QueryPageResult newPageResult) {
        if (!ConversationFeatureUtils.enableCollectLastMsg()) {
            return;
        }
        //它会被翻页覆盖 找一个地方getOriginRemoteNodeList 累计翻页原始数据
        if (newPageResult != null && oldPageResult != null) {
            List<? extends Node> totalOldLists = oldPageResult.getTotalOriginalRemoteNodeList();//需要合并
            List<? extends Node> totalNewLists = newPageResult.getTotalOriginalRemoteNodeList();

            List<? extends Node> totalList = listMerge(totalOldLists, totalNewLists);
            oldPageResult.setTotalOriginalRemoteNodeList(totalList);
        }
    }

    /**
     * Copies selected server fields of each session into its localData map, then writes the whole
     * list to the SessionDatasource. A null or empty list counts as success; a missing data source
     * or a null result counts as failure.
     */
    private boolean saveSessionList(List<SessionModel> sList) {
        if (sList != null && !sList.isEmpty()) {
            String identifier = mIdentifier;
            CallContext callContext = CallContext.obtain(identifier);
            for (SessionModel sessionModel : sList) {
                Map sessionDataMap = sessionModel.getSessionData();
                Map<String, String> localData = sessionModel.getLocalData();
                // localData is created and attached when absent so the puts below always have a
                // map.
                if (localData == null) {
                    localData = new HashMap<String, String>();
                    sessionModel.setLocalData(localData);
                }
                if (sessionDataMap != null) {

                    localData.put("lastMsgSummry", (String) sessionDataMap.get("content"));
                    localData.put("lastMsgTime", (String) sessionDataMap.get("viewModifyTime"));
                    // The unread count is parsed with a default of 0 and written back as a string
                    // into both maps, so a missing nonReadNumber becomes "0" in sessionData as
                    // well as in localData.
                    int unReadCount = ValueUtil.getInteger(sessionDataMap, "nonReadNumber", 0);
                    localData.put("nonReadNumber", String.valueOf(unReadCount));
                    sessionDataMap.put("nonReadNumber", String.valueOf(unReadCount));
                }
            }

            SessionDatasource sessionDataSource = DataSourceManager.getInstance().get(SessionDatasource.class, identifier);
            if (sessionDataSource != null) {
                // Uses the CallContext obtained for the same identifier; the success flag of the
                // returned result is this method's result.
                DBDataResult dataSourceResult = sessionDataSource.addSessions(sList, false, callContext);
                return dataSourceResult != null ? dataSourceResult.success :false;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pages through the remote session list and saves each page locally.
     *
     * @param startTime
     * @param pageSize
     * @param mAccountID
     * @param accountType
     * @param fromSessionList
     */
    @Override
    @Nullable
    public InitSessionResult initSessionList(long startTime, int pageSize, String mAccountID, int accountType, String fromSessionList) {
        // Requests one page per pass, using the startTime and fromSessionList cursors returned by
        // the previous page. A failed request or an account mismatch returns null, even though
        // earlier pages have already been saved.
        boolean isEnd = false;
        InitSessionResult initSessionResult = null;
        while (!isEnd) {
            Result<SessionListData> sessionListDataResult = Module.getInstance()
                    .get(TreeRemoteInterface.class, mIdentifier)
                    .querySessionList(startTime, pageSize, accountType, fromSessionList);

            if (!sessionListDataResult.isSuccess() || sessionListDataResult.getData() == null) {
                return null;
            }
            String userAccountId = sessionListDataResult.getData().getUserAccountId();
            // The response must belong to the caller's account id and type; mAccountID must be
            // non-null because equals is called on it.
            if (!mAccountID.equals(userAccountId) || accountType != sessionListDataResult.getData().getUserAccountType()) {
                MessageLog.e(TAG, "accountId is not equal " + mAccountID + " " + userAccountId);
                AccountChangeTrackHelper.trackAccountChange("init_session_list", mAccountID, userAccountId);
                return null;
            }

            fromSessionList = sessionListDataResult.getData().getNextFromSessionList();

            // The result object is created on the first successful page and reused for every later
            // page.
            if (initSessionResult == null) {
                initSessionResult = new InitSessionResult();
                initSessionResult.setSyncData(sessionListDataResult.getData().getSyncDatas());
            }

            // Sync data comes from the first page, and is taken again from a later page while it
            // is still null or empty.
            if (initSessionResult.getSyncData() == null || initSessionResult.getSyncData().isEmpty()) {
                initSessionResult.setSyncData(sessionListDataResult.getData().getSyncDatas());
            }
            // Paging stops when the server reports no more data.
            isEnd = !sessionListDataResult.getData().isHasMore();
            // for a seller, a full page also ends the paging
            if(com.taobao.message.kit.util.Env.isSeller() && sessionListDataResult.getData().getSessionViewDTOList() != null
                    && sessionListDataResult.getData().getSessionViewDTOList().size() >= pageSize){
                isEnd = true;
            }
            // Each page is written locally before the next request. The cursors recorded below
            // belong to the last page fetched, so hasMore is false whenever the loop exits
            // normally.
            saveSessionList(sessionListDataResult.getData().getSessionViewDTOList());
            startTime = sessionListDataResult.getData().getNextStartTime();
            initSessionResult.setHasMore(!isEnd);
            initSessionResult.setNextStartTime(startTime);
            initSessionResult.setNextFromSessionList(fromSessionList);
        }
        return initSessionResult;
    }

    @Override
    public QueryPageResult listNodeContent(
            Code nodeCode, long cursorTime, FetchType mode, int pageSize, int position,
            CallContext callContext) {
        // Returns null when the code has no node id, or when any request fails. In that case pages
        // gathered so far are discarded, although their messages were already passed to the
        // message repository.
        String nodeId = NodeCodeConverter.getNodeId(nodeCode);
        if (nodeId == null) {
            return null;
        }
        Log.e(TAG, "Get listNodeContent 开始执行");
        // at most three pages are fetched
        int pageCount = 3;
        // Accumulated result: the first non-empty page object itself, with the kept nodes of later
        // pages appended to its page list.
        QueryPageResult queryPageResult = null;
        // shared across pages: later pages keep the previous cursor as a lower bound
        boolean isFirst = true;

        while (true) {
            // Times only the remote call; the elapsed milliseconds go to the pull monitor.
            long mtopStart = System.currentTimeMillis();
            Result<QueryNodeListData> result =
                    Module.getInstance()
                            .get(TreeRemoteInterface.class, mIdentifier)
                            .queryMessageList(nodeId, pageSize, cursorTime);
            if (result.isSuccess() && result.getData() != null) {
                ImMonitorTrackUtil.commitMessageSuccess();
                ImMonitorTrackUtil.trackIMSdkMessagePull("im_monitor_dimen_message_pull_mtop",
                        System.currentTimeMillis() - mtopStart);
                MessageLog.d(TAG, "拉取listNodeContent成功");
                // mergeTotalRemoteNodeList runs before the page is appended because it needs the
                // previous accumulated result, which is still null on the first page.
                QueryPageResult pageResult = handlePageResult(result.getData(), position, callContext);
                mergeTotalRemoteNodeList(queryPageResult, pageResult);
                // A null page list means the server returned no nodes, which ends paging with
                // whatever was gathered so far.
                if (pageResult != null && pageResult.getPageNodeList() != null) {
                    if (queryPageResult == null) {
                        queryPageResult = pageResult;
                    } else {
                        queryPageResult.setPageNodeList(listMerge(queryPageResult.getPageNodeList(), pageResult.getPageNodeList()));
                    }
                } else {
                    if (queryPageResult == null) {
                        return pageResult;
                    }
                    return queryPageResult;
                }

                // A non-null page list here implies a non-null origin list, so size() is safe.
                if (pageResult.getOriginRemoteNodeList().size() < pageSize) {
                    //小于请求条数 认为服务端没有更多了
                    return queryPageResult;
                }
                // The kept count, not the raw count, is compared with pageSize, so nodes dropped
                // by the save make the loop fetch more. Example: pageSize 20 with 20 remote nodes
                // and 3 unsaved gives 17, so another page is requested.
                if (queryPageResult.getPageNodeList().size() >= pageSize) {
                    return queryPageResult;
                } else {
                    //继续获取 更新cursorTime
                    if (pageResult.getOriginRemoteNodeList() != null && !pageResult.getOriginRemoteNodeList().isEmpty()) {
                        // The next cursor is the smallest sortKey in this page. On the very first
                        // page isFirst discards the incoming cursorTime; on later pages the
                        // current cursor is the starting value, so the cursor can only go down.
                        // Example: keys 500, 400, 300 give 300; a next page whose keys are all 300
                        // or more leaves 300, equal to the cursor, which ends paging.
                        long minCursorTime = cursorTime;
                        for (Node nodeObj : pageResult.getOriginRemoteNodeList()) {
                            if (nodeObj instanceof ContentNode) {
                                long sortKey = ((ContentNode) nodeObj).getSortKey();
                                if (isFirst) {
                                    minCursorTime = sortKey;
                                    isFirst = false;
                                }
                                if (sortKey < minCursorTime) {
                                    minCursorTime = sortKey;
                                }
                            } else {
                                // Entries that are not ContentNode are skipped in release builds
                                // but throw in debug builds.
                                if (Env.isDebug()) {
                                    throw new IllegalStateException("nodeObj = " + nodeObj);
                                }
                            }
                        }

                        // A cursor that did not move would request the same page again, so paging
                        // stops.
                        if (minCursorTime == cursorTime) {
                            MessageLog.d(TAG, "拉取listNodeContent成功,翻页结束");
                            return queryPageResult;
                        }
                        // The decrement happens only when another request would follow. Starting
                        // from 3 it yields 2, then 1, then 0, so the third fetched page returns
                        // here.
                        if (--pageCount <= 0) {
                            return queryPageResult;
                        }
                        cursorTime = minCursorTime;
                    } else {
                        //PageResult remote为空
                        return queryPageResult;
                    }

                }
            } else {
                // The failure is logged and reported to the monitor with the server's error code
                // and message.
                MessageLog.e(TAG, "Get listNodeContent failed:" + "ErrorCode=" + result.getErrorCode() + " ErrorMsg:" + result.getErrorMsg());
                ImMonitorTrackUtil.commitMessageFail(result.getErrorCode(), result.getErrorMsg());
                return null;
            }
        }
    }

    /**
     * 从现在翻页到包含指定的messageID的时候停止
     */
    @Nullable
    @Override
    public QueryPageResult listNodeContentLocationMessageId(
            Code nodeCode, long cursorTime, FetchType mode, int pageSize, int position,
            String messageId, CallContext callContext) {
        // Works like listNodeContent, but with no page cap and no monitor tracking. It pages until
        // the target message id appears in a page's raw remote list, the server returns a short
        // page, or the cursor stops moving. Returns null on a missing node id or on any failed
        // request.
        String nodeId = NodeCodeConverter.getNodeId(nodeCode);
        if (nodeId == null) {
            return null;
        }
        QueryPageResult queryPageResult = null;
        // shared across pages: later pages keep the previous cursor as a lower bound
        boolean isFirst = true;
        while (true) {
            // Any cursorTime other than -1 overrides the position given to the message repository
            // save with 3, on the first request as well as later ones.
            if (cursorTime != -1) {
                position = 3;
            }
            MessageLog.e(TAG, "listNodeContentLocationMessageId 发起服务端请求，cursorTime：" + cursorTime + " pagesize：" + pageSize + " nodeId: " + nodeId);
            Result<QueryNodeListData> result = Module.getInstance().get(
                    TreeRemoteInterface.class, mIdentifier).queryMessageList(
                    nodeId, pageSize, cursorTime);
            if (result.isSuccess() && result.getData() != null) {
                MessageLog.d(TAG, "listNodeContentLocationMessageId 拉取成功");
                QueryPageResult pageResult = handlePageResult(result.getData(), position, callContext);
                mergeTotalRemoteNodeList(queryPageResult, pageResult);
                if (pageResult != null && pageResult.getPageNodeList() != null) {
                    if (queryPageResult == null) {
                        queryPageResult = pageResult;
                    } else {
                        queryPageResult.setPageNodeList(listMerge(queryPageResult.getPageNodeList(), pageResult.getPageNodeList()));
                    }
                } else {
                    if (queryPageResult == null) {
                        return pageResult;
                    }
                    return queryPageResult;
                }
                //跳出循环的两队条件 数据不够了
                if (pageResult.getOriginRemoteNodeList().size() < pageSize) {
                    //小于请求条数 认为服务端没有更多了
                    MessageLog.d(TAG, "listNodeContentLocationMessageId queryPageResult 服务原始数据小于1页,被return");
                    return queryPageResult;
                }
                //id是否存在于当前翻页的结果集中
                if (MessageContainUtil.hasMessagIdInNodeList(pageResult.getOriginRemoteNodeList(), messageId)) {
                    // The id is searched in the raw remote list, so a page counts as found even if
                    // that message was dropped after failing to save.
                    MessageLog.d(TAG, "listNodeContentLocationMessageId shouldRemoteLoadData messageId 已经被包含，所以直接返回");
                    return queryPageResult;
                } else {
                    //继续获取 更新cursorTime
                    if (pageResult.getOriginRemoteNodeList() != null && !pageResult.getOriginRemoteNodeList().isEmpty()) {
                        // Same cursor rule as listNodeContent: the smallest sortKey of the page,
                        // with the incoming cursor discarded only on the first page.
                        long minCursorTime = cursorTime;
                        for (Node nodeObj : pageResult.getOriginRemoteNodeList()) {
                            if (nodeObj instanceof ContentNode) {
                                long sortKey = ((ContentNode) nodeObj).getSortKey();
                                if (isFirst) {
                                    minCursorTime = sortKey;
                                    isFirst = false;
                                }
                                if (sortKey < minCursorTime) {
                                    minCursorTime = sortKey;
                                }
                            } else {
                                if (com.taobao.message.kit.util.Env.isDebug()) {
                                    throw new IllegalStateException("nodeObj = " + nodeObj);
                                }
                            }
                        }

                        // With no page cap, this equality check and the short-page check are what
                        // end a search for an id that never appears.
                        if (minCursorTime == cursorTime) {
                            MessageLog.d(TAG, "拉取listNodeContent成功,翻页结束");
                            return queryPageResult;
                        } else {
                            cursorTime = minCursorTime;
                        }
                    } else {
                        //PageResult Remote 返回为空
                        return queryPageResult;
                    }

                }
            } else {
                MessageLog.d(TAG, "Get listNodeContentLocationMessageId 服务端返回失败，" + "failed:ErrorCode=" + result.getErrorCode() + " ErrorMsg:" + result.getErrorMsg());
                return null;
            }
        }
    }

    /**
     * Splits the nodes into messages and sessions and saves both groups. Walking backwards, it
     * removes from nodeList each node whose message code is missing from what the message
     * repository returned, and adds it to burnList when one is given. The same, shortened list is
     * returned.
     */
    @Override
    @Nullable
    public List<ContentNode> handleNode(List<ContentNode> nodeList, List<ContentNode> burnList, int position, CallContext callContext) {
        List<MessageModel> msgList = new ArrayList<>();
        List<SessionModel> sessionList = new ArrayList<>();
        for (ContentNode node : nodeList) {
            // Message nodes contribute their entity data; session nodes are added as SessionModel
            // themselves.
            if (node.isMessageNode()) {
                MessageModel messageModel = (MessageModel) node.getEntityData();
                messageModel.setFromTaskId(IMUTMonitorManager.getTaskId());//mtop拉取的消息需要设置taskid
                msgList.add(messageModel);
            } else if (node.isSessionNode()) {
                sessionList.add((SessionModel) node);
            }
        }

        if (!msgList.isEmpty()) {
            // The list returned by the save decides which nodes stay; if it is null, every node is
            // removed.
            List<MessageModel> messageModelList = mMessageRepository.save(msgList, position);
            boolean isFound = false;
            for (int i = nodeList.size() - 1; i >= 0; i--) {//从后向前保证下标准确
                ContentNode node = nodeList.get(i);
                isFound = false;
                if (messageModelList != null) {
                    for (MessageModel messageModel : messageModelList) {
                        // Message codes are compared with equals against each returned model, so a
                        // node stays only if some returned model carries the same code.
                        if (messageModel.getMessageCode().equals(((MessageModel) node.getEntityData()).getMessageCode())) {
                            isFound = true;
                            break;
                        }
                    }
                }
                if (!isFound) {
                    nodeList.remove(i);
                    if (burnList != null) {
                        burnList.add(node);
                    }
                }
            }
            // Monitoring is all-or-nothing: a non-empty saved list reports success for every
            // fetched message, otherwise every one is reported as a failure, however many were
            // actually kept.
            if (messageModelList != null && !messageModelList.isEmpty()) {//monitor上传成功
                for (int i = 0; i < msgList.size(); i++) {
                    MessageModel node = msgList.get(i);
                    IMUTMonitorManager.getInstance().commitMonitorSuccess(node.getFromTaskId(),"200");
                }
            } else {
                for (int i = 0; i < msgList.size(); i++) {
                    MessageModel node = msgList.get(i);
                    IMUTMonitorManager.getInstance().commitMonitorFail(node.getFromTaskId(), "201", "insert db error", "200");
                }
            }
        }
        // Session nodes are saved through the session repository only after the messages are
        // handled.
        if (!sessionList.isEmpty()) {
            mSessionRepository.save(sessionList);
        }

        return nodeList;
    }
}
