/*
 * Answers an event task by turning the message list it carries into content nodes. It reports them
 * in a single onData call followed by onCompleted. It accepts only event data of type 2, and its
 * node check lets it run on any node.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.engine.check.TaskCheckable;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.impl.ContentNodeBuilder;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * Description:EVENT ADD
 */
public class EventAddMessageSessionHandler implements TaskHandler<EventNodeData<MessageModel>, List<ContentNode>>, TaskCheckable<EventNodeData>, NodeCheckable{
    @Override
    public void execute(Task<EventNodeData<MessageModel>> task, TaskObserver<List<ContentNode>> observer, ExecuteContext executeContext, CallContext callContext) {
        // A missing payload or content list skips the data callback but still falls through to the
        // completion below, so a non-null observer is always completed.
        if (task.getData() != null){
            if (task.getData().getContentList() != null){
                // Null messages are dropped, so a list of [m1, null] yields one node.
                List<ContentNode> nodeList = ContentNodeBuilder.assembleMessageList(task.getData().getContentList());
                if (nodeList != null && observer != null){
                    observer.onData(nodeList, new DataInfo());
                }
            }
        }
        if (observer != null){
            observer.onCompleted();
        }
    }

    @Override
    public boolean check(Task<EventNodeData> task) {
        return task.getData().getType() == 2;
    }

    @Override
    public boolean check(Node node, Task task) {
        return true;
    }

}
