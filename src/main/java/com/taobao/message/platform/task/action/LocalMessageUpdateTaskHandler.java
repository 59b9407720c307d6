/*
 * Writes changed messages to the local message data source when a session node receives a type 2
 * event. The event's content list is passed whole to updateMessageItems on the MessageDatasource
 * for the caller's identifier. Other event types and empty lists skip the write, and the
 * intermediate node and data info are returned unchanged.
 */
package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.engine.operator.ActionHandler;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;

import java.util.List;

public class LocalMessageUpdateTaskHandler extends ActionHandler<EventNodeData<MessageModel>,ContentNode,ContentNode> implements NodeCheckable {
    @Override
    public Pair<ContentNode, DataInfo> action(Task<EventNodeData<MessageModel>> event, ExecuteStore store, ContentNode intermediateData, DataInfo dataInfo, CallContext callContext) {
        EventNodeData<MessageModel> eventNodeData = event.getData();
        if(eventNodeData.getType() == 2){
            List<MessageModel> contentList = eventNodeData.getContentList();
            // A null or empty list returns before the data source is looked up.
            if(contentList == null || contentList.isEmpty()){
                return new Pair<>(intermediateData, dataInfo);
            }
            DataSourceManager.getInstance().get(MessageDatasource.class,callContext.getIdentifier()).updateMessageItems(contentList,callContext);
        }
        return new Pair<>(intermediateData, dataInfo);
    }

    @Override
    public boolean check(Node node, Task task) {
        // Limits the handler to session nodes.
        return node.isSessionNode();
    }
}
