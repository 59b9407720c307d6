/*
 * Wraps a list task so that, once the next handler in the chain has delivered local results,
 * subclass rules decide whether to fetch a page from the node repository and merge it with the
 * local nodes. execute passes a ListResultTaskObserver down the chain. That observer forwards and
 * clones each local result in onData, then runs process on onCompleted or onError. process asks
 * the hooks isNeedRemoteData, getRemoteCursor and getRemoteNodeSaveMode, then calls
 * mergeNetwordDataV2 when ConversationFeatureUtils.enableCollectLastMsg() is true and
 * mergeNetwordData otherwise. Both merges put remote nodes first and append local nodes whose
 * codes the remote page lacks.
 */
package com.taobao.message.msgboxtree.task.action.feature;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.ConversationScenario;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.monitor.IMMonitorCacheManager;
import com.taobao.message.kit.monitor.IMMonitorInfo;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.result.MixedResult;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.QueryPageResult;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;
import com.taobao.message.utils.ConversationFeatureUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("rawtypes")
public abstract class BaseRemoteListHandler implements TaskHandler<ListData, ListResult>, NodeCheckable {
    private static final String TAG = "BaseRemoteListHandler";
    /**
     * Source of remote pages; both merge methods query it, using the extData variant when extData
     * is non-empty.
     */
    private NodeRepository mNodeRepository;
    private MessageRepository mMessageRepository;
    /**
     * Read only through getSessionRepository, so subclasses reach the session store from their
     * hooks.
     */
    private SessionRepository mSessionRepository;

    private boolean enableV2Way = true;

    public BaseRemoteListHandler(NodeRepository nodeRepository, MessageRepository messageRepository, SessionRepository sessionRepository) {
        this.mNodeRepository = nodeRepository;
        this.mMessageRepository = messageRepository;
        this.mSessionRepository = sessionRepository;
    }

    /**
     * Does no work itself: it hands control to the next handler with a wrapping observer, so the
     * remote decision happens only after that handler reports its local data and finishes or
     * fails. Being final, it leaves the hooks as the only way for subclasses to change behaviour.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void execute(final Task<ListData> task, final TaskObserver<ListResult> observer, ExecuteContext executeContext, CallContext callContext) {
        //调用下一个组件进行网络加载
        executeContext.next(new ListResultTaskObserver(observer, task, callContext));
    }

    /**
     * Sits between the downstream handler and the caller's observer: it forwards each local result
     * at once and keeps a copy, so that process can decide on and merge remote data once the
     * downstream side ends.
     */
    public class ListResultTaskObserver implements TaskObserver<ListResult> {

        private final TaskObserver<ListResult> observer;
        private final Task<ListData> task;
        private final CallContext callContext;
        /**
         * Clone of the most recent local result, or null if none arrived; each onData overwrites
         * it, so only the last delivered result is merged.
         */
        private ListResult callbackData;

        public ListResultTaskObserver(TaskObserver<ListResult> observer, Task<ListData> task, CallContext callContext) {
            this.observer = observer;
            this.task = task;
            this.callContext = callContext;
        }

        @Override
        public void onData(ListResult data, DataInfo dataInfo) {
            // Data is cloned and forwarded only when an outer observer exists; with a null
            // observer callbackData stays null and process merges against an empty local list.
            if(this.observer != null) {
                this.callbackData = data.clone();
                this.observer.onData(data, dataInfo);
            }
        }

        @Override
        public void onCompleted() {
            // A normal finish runs the remote step with hasError false; the caller's onCompleted
            // is not called here but by process after any merge.
            this.process(false);
        }

        @Override
        public void onError(String errorCode, String errorMsg, Object value) {
            // The downstream error code, message and value are dropped here; process runs with
            // hasError true, so the subclass can choose to fall back to the network.
            this.process(true);
        }

        /**
         * When an observer is present, this signals the end exactly once: onCompleted alone when
         * no fetch is needed, onData then onCompleted after a successful merge, or onError
         * carrying the best list available.
         */
        private void process(boolean isError) {
            long startTime = System.currentTimeMillis();
            Code target = this.task.getTarget();
            ListData listData = this.task.getData();
            long requestCursor = listData.getCursor();
            FetchType fetchType = listData.getFetchType();
            int pageSize = listData.getPageSize();
            String extData = listData.getExtData();
            Node treeNode = task.getTree().getNode(target);
            // A fresh list, so the merges receive an empty list rather than null when no local
            // data arrived.
            List<ContentNode> localList = new ArrayList<>();
            if (this.callbackData != null) {
                localList.addAll(this.callbackData.getContentNode());
            }
            // The same arguments, including callbackData (possibly null) and hasError, are passed
            // to all three subclass hooks.
            boolean needRemoteData = BaseRemoteListHandler.this.isNeedRemoteData(this.task.getTree(), target, requestCursor,
                    fetchType, pageSize, this.callbackData, isError);
            MessageLog.d(TAG,Thread.currentThread().getName(), "isNeedRequestNetwork: ", needRemoteData);
            if(needRemoteData){
                // The subclass may replace the request cursor; handleMixedResultSuc still receives
                // the original requestCursor.
                long remoteCursor = BaseRemoteListHandler.this.getRemoteCursor(this.task.getTree(), target, requestCursor,
                        fetchType, pageSize, this.callbackData, isError);
                int saveMode = BaseRemoteListHandler.this.getRemoteNodeSaveMode(this.task.getTree(), target, requestCursor,
                        fetchType, pageSize, this.callbackData, isError);
                Result<List<ContentNode>> result = null;

                // The switch picks the merge variant; V2 also keeps the raw server list and the
                // local list, so handleMixedResultSuc can inspect them.
                if(ConversationFeatureUtils.enableCollectLastMsg()) {
                    MixedResult<List<ContentNode>> mixedResult = mergeNetwordDataV2(this.task.getTree(), target, remoteCursor,
                            fetchType, pageSize,saveMode,
                            this.task.getTaskId(), localList, this.callContext, extData);
                    // The combined list replaces localList, so the error branch below also reports
                    // the merged list when one exists.
                    result = mixedResult.getCombineResult();
                    if (result != null) {
                        localList = result.getData();
                    }


                    if(result != null && result.isSuccess()) {
                        if (this.observer != null) {
                            MessageLog.d(TAG, Thread.currentThread().getName(), "listContent onSuccess. resultDataSize: " + (localList == null ? 0 : localList.size()));
                            ListResult listResult = new ListResult();
                            listResult.setData(localList);
                            // Type 1 and DataInfo(1) are set only on this post-merge delivery, in
                            // the same way in both branches.
                            listResult.setType(1);
                            // The hook runs before the caller sees the merged data and receives
                            // the original request cursor, not remoteCursor.
                            handleMixedResultSuc(target, requestCursor,
                                    fetchType, pageSize,mixedResult,callContext,listData.getScenario());
                            observer.onData(listResult, new DataInfo(1));
                            this.observer.onCompleted();
                        }
                    } else {
                        if (this.observer != null) {
                            if(result != null) {
                                MessageLog.e(TAG, Thread.currentThread().getName(), "listContent onChildError. errorCode: ", result.getErrorCode(), " errorMsg: ", result.getErrorMsg());
                                this.observer.onError(result.getErrorCode(), result.getErrorMsg(),localList);
                            }else{
                                MessageLog.e(TAG, Thread.currentThread().getName(), "listContent onChildError. errorCode: ", "UNKNOWN_MIXED_RESULT", " errorMsg: ", "UNKNOWN_MIXED_RESULT");
                                // With no combined result at all, a fixed code is reported
                                // together with the unmerged local list.
                                this.observer.onError("UNKNOWN_MIXED_RESULT", "UNKNOWN_MIXED_RESULT", localList);
                            }
                        }
                    }
                } else {
                    // mergeNetwordData is declared @NonNull, so its result is used here without a
                    // null check.
                    result = mergeNetwordData(this.task.getTree(), target, remoteCursor,
                            fetchType, pageSize,saveMode, this.task.getTaskId(), localList, this.callContext, extData);
                    List<ContentNode> resultData = result.getData();
                    if (result.isSuccess()) {
                        if (this.observer != null) {
                            MessageLog.d(TAG, Thread.currentThread().getName(), "listContent onSuccess. resultDataSize: " + (resultData == null ? 0 : resultData.size()));
                            ListResult listResult = new ListResult();
                            listResult.setData(resultData);
                            listResult.setType(1);
                            observer.onData(listResult, new DataInfo(1));
                            this.observer.onCompleted();
                        }
                    } else {
                        if (this.observer != null) {
                            MessageLog.e(TAG, Thread.currentThread().getName(), "listContent onChildError. errorCode: ", result.getErrorCode(), " errorMsg: ", result.getErrorMsg());
                            this.observer.onError(result.getErrorCode(), result.getErrorMsg(),resultData);
                        }
                    }
                }
            }else{
                //不需要网络访问，这里进行主动结束
                if(this.observer != null){
                    // Local data was already forwarded in onData, so only the completion signal
                    // remains to be sent.
                    this.observer.onCompleted();
                }
            }
        }
    }


    /**
     * 合并本地和网络数据
     */
    @NonNull
    private Result<List<ContentNode>> mergeNetwordData(Tree tree, Code session,
                                                                          long requestCursor, FetchType fetchType, int pageSize,int saveType, String taskId,
                                                                          @Nullable List<ContentNode> localList, CallContext callContext, String extData) {
        // Timing starts before the repository call; if a monitor entry exists for taskId, it
        // records this start and the elapsed request time.
        long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
        QueryPageResult netPageResult;
        // A non-empty extData selects listNodeContentLocationMessageId, which also receives
        // extData; otherwise listNodeContent queries by cursor alone.
        if (!TextUtils.isEmpty(extData)) {
            netPageResult = mNodeRepository.listNodeContentLocationMessageId(session, requestCursor,
                    fetchType, pageSize,saveType, extData, callContext);
        } else{
            netPageResult = mNodeRepository.listNodeContent(session, requestCursor,
                    fetchType, pageSize,saveType, callContext);
        }

        if (!TextUtils.isEmpty(taskId)) {
            IMMonitorInfo monitorInfo = IMMonitorCacheManager.getInstance().getMonitor(taskId);
            if (monitorInfo != null) {
                monitorInfo.setMtopStartTime(startTime);
                monitorInfo.setMtopTime(MsgKitTimeUtil.getCurrentTimeStamp() - startTime);
            }
        }

        // A null page, or a page with a null or empty node list, is not treated as an error: the
        // local list, possibly empty, is wrapped with Result.obtain just as a merged list would
        // be.
        if (netPageResult == null) {
            return Result.obtain(localList);
        }
        if (netPageResult.getPageNodeList() != null) {
            MessageLog.i(TAG, "net data size = " + netPageResult.getPageNodeList().size());
        }

        if (netPageResult.getPageNodeList() == null || netPageResult.getPageNodeList().isEmpty()) {
            return Result.obtain(localList);
        }

        List<Code> messageNodeIds = new ArrayList<>();
        for (Node node : netPageResult.getPageNodeList()) {
            if (node.isMessageNode()) {
                messageNodeIds.add(node.getNodeCode());
            }
        }

        List<ContentNode> resultList = new ArrayList<>();

        // The time taken by the copy loop below is added to any db time already recorded for this
        // task.
        long dbStartTime = MsgKitTimeUtil.getCurrentTimeStamp();
        List<ContentNode> netList = new ArrayList<>();
        for (Node node : netPageResult.getPageNodeList()) {
            // Each page node is cast to ContentNode, unlike convert2ContentNode, which skips nodes
            // of other types.
            netList.add((ContentNode) node);
        }
        if(!TextUtils.isEmpty(taskId)){
            IMMonitorInfo monitorInfo = IMMonitorCacheManager.getInstance().getMonitor(taskId);
            if(monitorInfo != null){
                monitorInfo.setDbTime(monitorInfo.getDbTime() + (MsgKitTimeUtil.getCurrentTimeStamp() - dbStartTime));
            }
        }

        // Remote nodes come first, followed by local nodes whose code is absent from the remote
        // page, so a node present in both appears once, in its remote form. Example: remote [A, B]
        // and local [B, C, D] give [A, B(remote), C, D].
        if (localList != null && !localList.isEmpty()) {
            Set<Code> ids = new HashSet<>();
            for (ContentNode node : netList) {
                ids.add(node.getNodeCode());
            }

            resultList.addAll(netList);

            for (ContentNode localNode : localList) {
                if (!ids.contains(localNode.getNodeCode())) {
                    //本地数据填充尾部
                    resultList.add(localNode);
                }
            }

            return Result.obtain(resultList);
        }
        // With no local nodes, the remote page alone is returned.
        return Result.obtain(netList);
    }

    /**
     * 合并本地和网络数据
     */
    @NonNull
    private MixedResult<List<ContentNode>> mergeNetwordDataV2(Tree tree, Code session,
                                                                long requestCursor, FetchType fetchType, int pageSize,int saveType, String taskId,
                                                                @Nullable List<ContentNode> localList, CallContext callContext, String extData) {
        // Same query, timing and merge as mergeNetwordData, but the MixedResult also carries the
        // server list and the local list beside the combined one.
        MixedResult<List<ContentNode>> results = new MixedResult<>();
        long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
        QueryPageResult netPageResult;
        if (!TextUtils.isEmpty(extData)) {
            netPageResult = mNodeRepository.listNodeContentLocationMessageId(session, requestCursor,
                    fetchType, pageSize,saveType, extData, callContext);
        } else{
            netPageResult = mNodeRepository.listNodeContent(session, requestCursor,
                    fetchType, pageSize,saveType, callContext);
        }

        if (!TextUtils.isEmpty(taskId)) {
            IMMonitorInfo monitorInfo = IMMonitorCacheManager.getInstance().getMonitor(taskId);
            if (monitorInfo != null) {
                monitorInfo.setMtopStartTime(startTime);
                monitorInfo.setMtopTime(MsgKitTimeUtil.getCurrentTimeStamp() - startTime);
            }
        }

        if (netPageResult == null) {
            // With no page at all, the combined and local results both hold the local list and the
            // server result is left unset.
            return results.combineResult(Result.obtain(localList)).localResult(Result.obtain(localList));
        }
        if (netPageResult.getPageNodeList() != null) {
            MessageLog.i(TAG, "net data size = " + netPageResult.getPageNodeList().size());
        }

        // The server result comes from the total original remote node list rather than the page
        // list, keeping only ContentNode instances; it is built before the empty-page check, so it
        // is reported even when the page is empty.
        List<ContentNode> remoteList = convert2ContentNode(netPageResult.getTotalOriginalRemoteNodeList());
        if (netPageResult.getPageNodeList() == null || netPageResult.getPageNodeList().isEmpty()) {
            return results.combineResult(Result.obtain(localList)).serverResult(Result.obtain(remoteList)).localResult(Result.obtain(localList));
        }

        List<Code> messageNodeIds = new ArrayList<>();
        for (Node node : netPageResult.getPageNodeList()) {
            if (node.isMessageNode()) {
                messageNodeIds.add(node.getNodeCode());
            }
        }

        List<ContentNode> resultList = new ArrayList<>();

        long dbStartTime = MsgKitTimeUtil.getCurrentTimeStamp();
        List<ContentNode> netList = new ArrayList<>();
        for (Node node : netPageResult.getPageNodeList()) {
            netList.add((ContentNode) node);
        }
        if(!TextUtils.isEmpty(taskId)){
            IMMonitorInfo monitorInfo = IMMonitorCacheManager.getInstance().getMonitor(taskId);
            if(monitorInfo != null){
                monitorInfo.setDbTime(monitorInfo.getDbTime() + (MsgKitTimeUtil.getCurrentTimeStamp() - dbStartTime));
            }
        }

        if (localList != null && !localList.isEmpty()) {
            Set<Code> ids = new HashSet<>();
            for (ContentNode node : netList) {
                ids.add(node.getNodeCode());
            }

            resultList.addAll(netList);

            for (ContentNode localNode : localList) {
                if (!ids.contains(localNode.getNodeCode())) {
                    //本地数据填充尾部
                    resultList.add(localNode);
                }
            }

            // All three results are set when local data exists.
            return results.combineResult(Result.obtain(resultList)).serverResult(Result.obtain(remoteList)).localResult(Result.obtain(localList));
        }
        // Without local nodes, the local result is left unset, whereas the null-page and
        // empty-page returns do wrap localList.
        return results.combineResult(Result.obtain(netList)).serverResult(Result.obtain(remoteList));
    }

    @Nullable
    public SessionRepository getSessionRepository(){
        return mSessionRepository;
    }

    @Override
    public final boolean check(Node node, Task task) {
        if(node.isSessionNode()){
            return task.getTree().getNodeConfig().getMessageSyncMode() == applySyncMode();
        }
        return task.getTree().getNodeConfig().getSessionSyncMode() == applySyncMode();
    }

    /**
     * 当前处理器适用的同步模式
     */
    public abstract int applySyncMode();

    /**
     * 是否触发网络请求
     */
    public abstract boolean isNeedRemoteData(Tree tree, Code code, long cursor, FetchType type, int number,
                                             ListResult remoteData, boolean hasError);

    /**
     * By default the caller's cursor is kept unchanged; an override lets a subclass start the
     * remote page elsewhere.
     */
    public long getRemoteCursor(Tree tree, Code code, long cursor, FetchType type, int number,
                                 ListResult remoteData, boolean hasError) {
        return cursor;
    }

    /**
     * The returned value is passed unchanged as saveType to both repository queries.
     */
    public abstract int getRemoteNodeSaveMode(Tree tree, Code code, long cursor, FetchType type, int number,
                               ListResult remoteData, boolean hasError);


    @NonNull
    private List<ContentNode> convert2ContentNode(List<? extends Node> nodes) {
        List<ContentNode> localNodes = new ArrayList<>();
        if(nodes == null || nodes.isEmpty()) {
            return localNodes;
        }
        for(Node node : nodes) {
            if(node instanceof ContentNode) {
                localNodes.add((ContentNode) node);
            }
        }
        return localNodes;
    }

    /**
     * 走完 v2 list 后的回调
     */
    public void handleMixedResultSuc(Code code, long cursor, FetchType type, int number,
                                               MixedResult<List<ContentNode>> mixedResult, CallContext callContext,ConversationScenario scenario){

    }
}
