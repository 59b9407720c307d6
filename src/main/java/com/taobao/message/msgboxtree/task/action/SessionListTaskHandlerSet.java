/*
 * Lists the sessions under a tree node, selected by the node's merge tag. Each returned session is
 * added to the tree and reported in a single ListResult. ListTaskHandler turns the task's paging
 * data into a page size and cursor. It then picks a starred, unread or regular query through
 * SessionListHelper, emits the result and completes. Afterwards it records the query start time
 * and elapsed time on the monitor entry for the task id. Handlers accept only nodes whose merge
 * tag is non-null and non-empty.
 */
package com.taobao.message.msgboxtree.task.action;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.monitor.IMMonitorCacheManager;
import com.taobao.message.kit.monitor.IMMonitorInfo;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;
import com.taobao.message.msgboxtree.util.SessionContainUtil;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionListTaskHandlerSet {
    private static final String TAG = "SessionListTaskHandlerSet";

    private static final String EXT_MOUNT_NODE_CODE = "mount_node_code";
    private SessionListTaskHandlerSet(){
    }

    /**
     * Runs the list query for the task's target node and pushes the sessions into both the tree
     * and the observer.
     */
    public static class ListTaskHandler extends BaseTaskHandler implements TaskHandler<ListData,ListResult>{
        private SessionRepository mSessionRepository;
        private SessionListHelper mSessionListHelper;
        public ListTaskHandler(SessionRepository mRepository){
            this.mSessionRepository = mRepository;
            this.mSessionListHelper = new SessionListHelper(mRepository);
        }
        @Override
        public void execute(Task<ListData> task, TaskObserver<ListResult> taskObserver, ExecuteContext context, CallContext root) {
            Node node = task.getTree().getNode(task.getTarget());
            List<SessionModel> models;

            // Taken before the query. The elapsed time stored later therefore also covers tree
            // insertion and the observer callbacks.
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            int pagesize;
            long cursor;
            // An all-page request ignores the task's page size and cursor and passes -1 for both.
            if(task.getData().isAllPage()){
                pagesize = -1;
                cursor = -1;
            } else {
                pagesize  = task.getData().getPageSize();
                cursor = task.getData().getCursor();
                if(pagesize == 0){// treat a zero page size as unlimited
                    pagesize = -1;
                }
            }

            if(task.getData().isOnlyStared()){
                // For starred lists, the task's extData carries the next-list marker handed to the
                // repository.
                String nextFromSessionList = task.getData().getExtData();
                models = mSessionListHelper.findChildNodeWithStared(task.getTree(), node, pagesize, cursor, nextFromSessionList);
            } else {
                models = mSessionListHelper.findChildNode(task.getTree(), node, pagesize, cursor, false, task.getData().isOnlyUnread());
            }
            // A null list becomes empty, so the observer still receives a ListResult with no data.
            if (models == null) {
                models = new ArrayList<>();
            }
            List<ContentNode> result=new ArrayList<>();
            // Each SessionModel is treated as a ContentNode: it is added to the tree and to the
            // reported list in query order.
            for (ContentNode child : models) {
                result.add(child);
                task.getTree().addNode(child);
            }

            ListResult listResult = new ListResult();
            // The result carries an empty cursor map and type 0; paging state is not returned
            // here.
            listResult.setCursorMap(new HashMap<>(1));
            listResult.setType(0);
            listResult.setData(result);

            if(taskObserver!=null) {
                taskObserver.onData(listResult, new DataInfo());
                taskObserver.onCompleted();
            }
            // Timing is recorded only when the task has a non-empty id and a monitor entry exists
            // for it.
            if(!TextUtils.isEmpty(task.getTaskId())) {
                IMMonitorInfo monitorInfo = IMMonitorCacheManager.getInstance().getMonitor(task.getTaskId());
                if(monitorInfo != null) {
                    monitorInfo.setDbStartTime(start);
                    monitorInfo.setDbTime(MsgKitTimeUtil.getCurrentTimeStamp() - start);
                }
            }
        }

        @Override
        public boolean check(Node node, Task task) {
            if(node.getMergeTag() != null && !node.getMergeTag().isEmpty()){
                return true;
            }
            return false;
        }
    }
    /**
     * Wraps SessionRepository queries keyed by a node's merge tag.
     */
    public static class SessionListHelper {

        private SessionRepository sessionRepository;
        public SessionListHelper(SessionRepository repository){
            this.sessionRepository = repository;
        }

        public List<SessionModel> findChildNode(Tree tree, Node node, int pageSize, long cursor, boolean addStick, boolean unread){
            List<SessionModel> result = new ArrayList<>();
            List<SessionModel> models;
            // The unread query skips the tagged-session merge below, so its result may still be
            // null.
            if (unread) {
                models = sessionRepository.getNonReadListByMergeTag(node.getMergeTag(), pageSize, cursor);
            } else {
                models = sessionRepository.getListByMergeTag(node.getMergeTag(), pageSize, cursor, false);
            }
            if(!unread) {
                // For regular lists, the tagged sessions of the same merge tag are fetched unpaged
                // (-1, -1). Any not already present are appended, so they show even beyond the
                // current page. For example, a page of A, B with tagged B, C yields A, B, C.
                List<SessionModel> stickSessionList = sessionRepository.getTagsListByMergeTag(node.getMergeTag(), -1, -1);
                if(stickSessionList != null && !stickSessionList.isEmpty()) {
                    if (models != null) {
                        for(int i = 0; i < stickSessionList.size(); i++){
                            if(!SessionContainUtil.isContain(models, stickSessionList.get(i))){
                                models.add(stickSessionList.get(i));
                            }
                        }
                    } else {
                        // If the paged query returned null, the tagged list is used alone.
                        models = stickSessionList;
                    }
                }
            }
            MessageLog.d(TAG, "child session size: " + (models == null ? "null" : models.size()));
            return models;
        }

        /**
         * Returns the repository's starred list as is, which may be null; the caller replaces null
         * with an empty list.
         */
        public List<SessionModel> findChildNodeWithStared(Tree tree, Node node, int pageSize, long cursor, String nextFromSessionList){
            List<SessionModel> models = null;
            models = sessionRepository.getStaredListByMergeTag(node.getMergeTag(), pageSize, cursor, nextFromSessionList);
            MessageLog.d(TAG, "child session size: " + (models == null ? "null" : models.size()));
            return models;
        }

    }

    /**
     * Accepts a node only when its merge tag is non-null and non-empty. The private constructor
     * limits subclasses to classes nested in SessionListTaskHandlerSet.
     */
    public static class BaseTaskHandler implements NodeCheckable {
        private BaseTaskHandler(){
        }

        @Override
        public boolean check(Node node, Task task) {
            if(node.getMergeTag() != null && !node.getMergeTag().isEmpty()){
                return true;
            }
            return false;
        }
    }

}
