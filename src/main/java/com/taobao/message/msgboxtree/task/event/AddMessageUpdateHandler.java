/*
 * Wraps the next handler in the chain and, each time it produces content nodes, passes them to the
 * caller. It then dispatches a follow-up task of type 10002 that carries the messages from the
 * original add request. The event data is tagged with type 2, the value the event handlers' check
 * methods compare against.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * Description:
 * 处理消息update的event事件
 */
public class AddMessageUpdateHandler implements TaskHandler<AddMessageData, List<ContentNode>> {
    @Override
    public void execute(Task<AddMessageData> task, TaskObserver<List<ContentNode>> observer, ExecuteContext executeContext, CallContext callContext) {
        // The event is built inside onData, so it is sent once per data batch from the next stage.
        // If that stage emits no data, no event is sent.
        executeContext.next(new SafeTaskObserver<List<ContentNode>>(observer) {
            @Override
            public void onData(List<ContentNode> data, DataInfo dataInfo) {
                super.onData(data, dataInfo);
                //下发到event
                EventNodeData eventNodeData = new EventNodeData();
                eventNodeData.setType(2);
                eventNodeData.setContentList(task.getData().getMessages());
                Task<EventNodeData> eventTask = Task.obtain(10002, task.getTree(), task.getTarget(), eventNodeData
                );

                // The event task's observer wraps null instead of the caller's observer, so the
                // event's results are not routed back to this task's caller.
                executeContext.invoke(eventTask, new SafeTaskObserver<List<ContentNode>>(null), callContext);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                super.onError(errorCode, errorMsg, data);
            }
        });
    }
}
