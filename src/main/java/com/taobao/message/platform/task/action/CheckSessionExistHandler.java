/*
 * Passes an event task that carries a content list on to the next handler and relays that
 * handler's completion, errors and data unchanged to the caller's observer. The check method
 * limits this handler to tasks whose data type is 2.
 */
package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.check.TaskCheckable;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public class CheckSessionExistHandler implements TaskHandler<EventNodeData<MessageModel>, List<ContentNode>>, TaskCheckable<EventNodeData<MessageModel>> {
    private NodeRepository mNodeRepository;
    private String mIdentifier;

    public CheckSessionExistHandler(String identifier, NodeRepository nodeRepository) {
        mIdentifier = identifier;
        mNodeRepository = nodeRepository;
    }

    @Override
    public void execute(final Task<EventNodeData<MessageModel>> task, final TaskObserver<List<ContentNode>> taskObserver, final ExecuteContext context, final CallContext callContext) {
        // With null data or a null content list, next is not run and the taskObserver is
        // completed directly.
        if (task.getData() != null && task.getData().getContentList() != null) {
            // Only the following handlers' results reach the observer; this handler emits no data
            // of its own.
            executeNext(task, taskObserver, context, callContext);
        } else if (taskObserver != null) {
            taskObserver.onCompleted();
        }

    }

    /**
     * Wraps the caller's observer so that each callback is forwarded only when that observer is
     * non-null, matching the null check in execute.
     */
    private void executeNext(Task<EventNodeData<MessageModel>> task, final TaskObserver<List<ContentNode>> taskObserver, ExecuteContext executeContext, CallContext callContext) {
        executeContext.next(new TaskObserver<List<ContentNode>>() {
            @Override
            public void onCompleted() {
                if(taskObserver != null){
                    taskObserver.onCompleted();
                }
            }

            @Override
            public void onError(String code, String msg, Object error) {
                if(taskObserver != null){
                    taskObserver.onError(code, msg, error);
                }
            }

            @Override
            public void onData(List<ContentNode> contentNodes, DataInfo dataInfo) {
                if(taskObserver != null){
                    taskObserver.onData(contentNodes,dataInfo);
                }
            }
        });
    }


    /**
     * Accepts the task only when its data type is 2; the task data is expected to be non-null
     * here, because it is read without a check.
     */
    @Override
    public boolean check(Task<EventNodeData<MessageModel>> task) {
        if (task.getData().getType() == 2) {
            return true;
        }
        return false;
    }
}
