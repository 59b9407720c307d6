/*
 * Gates a paged session-list load for one tree node. It queries the node's sessions from
 * SessionRepository, compares their oldest sort time with a cursor held by InitNodePageHelper, and
 * then either ends the task early or moves the page cursor before handing on to the next handler.
 * No work is done unless InitNodePageHelper.tryInit succeeds. After that, every exit calls
 * InitNodePageHelper.onCompleted before the observer finishes, including exits reached through the
 * wrapper observer given to context.next.
 */
package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.InitNodePageHelper;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.util.SessionContainUtil;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.List;

public class CheckNodeInitHandler implements TaskHandler<ListData,Object> {
    /**
     * Key passed to InitNodePageHelper for both tryInit and the stored node cursor.
     */
    private String identifier;
    private SessionRepository sessionRepository;
    public CheckNodeInitHandler(String identifier,SessionRepository sessionRepository){
        this.identifier = identifier;
        this.sessionRepository = sessionRepository;
    }

    @Override
    public void execute(final Task<ListData> task, final TaskObserver<Object> taskObserver, ExecuteContext context, final CallContext callContext) {
        // When tryInit refuses, the task completes without querying or calling next, and
        // InitNodePageHelper.onCompleted is not called on this path.
        if(!InitNodePageHelper.tryInit(identifier,task.getData().getCursor())){
            taskObserver.onCompleted();
            return;
        }
        Node node =task.getTree().getNode(task.getTarget());
        if(node==null){
            InitNodePageHelper.onCompleted();
            taskObserver.onCompleted();
            return;
        }
        List<SessionModel> sessionModelList;
        long cursor =task.getData().getCursor();
        int pageSize =task.getData().getPageSize();
        // A page size of zero is sent to the repository as -1, which also lets any non-empty list
        // pass the full-page check below.
        if(pageSize==0){
            pageSize = -1;
        }

        boolean isUnread = task.getData().isOnlyUnread();
        boolean isStar=task.getData().isOnlyStared();
        // Unread filtering wins when both flags are set; only the starred query receives the extra
        // tag data.
        if(isUnread){
            sessionModelList =sessionRepository.getNonReadListByMergeTag(node.getMergeTag(),pageSize,cursor);
        }else if(isStar){
            String exTag=task.getData().getExtData();
            sessionModelList =sessionRepository.getStaredListByMergeTag(node.getMergeTag(),pageSize,cursor,exTag);
        }else{
            sessionModelList =sessionRepository.getListByMergeTag(node.getMergeTag(),pageSize,cursor,false);
            // The plain list and the tag-based list are merged by adding each tag-list session
            // that SessionContainUtil does not find in the first list; if the first list is null,
            // the tag list is used as it is.
            List<SessionModel> tempList =sessionRepository.getTagsListByMergeTag(node.getMergeTag(),pageSize,cursor);
            if(tempList!=null && !tempList.isEmpty()){
                if(sessionModelList !=null){

                    for(int i=0;i< tempList.size();i++){
                        if(!SessionContainUtil.isContain(sessionModelList, tempList.get(i))){
                            sessionModelList.add(tempList.get(i));
                        }
                    }
                }else{
                    sessionModelList = tempList;
                }
            }
        }
        if(sessionModelList !=null && sessionModelList.size()>0){
            // The cursor is compared only when a full page came back; a short or empty page goes
            // on to next with its cursor unchanged.
            if(sessionModelList.size()>=pageSize){
                //db中取到了本分的全部数据，进行判断是否超过下限
                long localCursor = InitNodePageHelper.getInitNodeCursor(identifier,task.getTarget());
                // Finds the oldest sort time in the fetched page. For sort times 500, 300 and 400,
                // startCursor ends at 300; a stored cursor of 200 then ends the task, while a
                // stored cursor of 350 becomes the new page cursor.
                long startCursor = sessionModelList.get(0).getSortTime();
                long endCursor = startCursor;
                for (SessionModel model : sessionModelList) {
                    if (model.getSortTime() < startCursor) {
                        startCursor = model.getSortTime();
                    } else if (model.getSortTime() > endCursor) {
                        endCursor = model.getSortTime();
                    }
                }
                if(localCursor<startCursor){
                    //超过下限，则不再处理
                    InitNodePageHelper.onCompleted();
                    taskObserver.onCompleted();
                    return;
                }else {
                    //没超过下限，修改page的拉取超始点
                    task.getData().setCursor(localCursor);
                }
            }
        }
        // The wrapper releases InitNodePageHelper on completion or error before forwarding; data
        // batches pass straight through.
        context.next(new TaskObserver<Object>() {
            @Override
            public void onCompleted() {
                InitNodePageHelper.onCompleted();
                taskObserver.onCompleted();
            }

            @Override
            public void onError(String code, String msg, Object error) {
                InitNodePageHelper.onCompleted();
                taskObserver.onError(code,msg,error);
            }

            @Override
            public void onData(Object nodeList, DataInfo dataInfo) {
                taskObserver.onData(nodeList,dataInfo);
            }
        });

    }
}
