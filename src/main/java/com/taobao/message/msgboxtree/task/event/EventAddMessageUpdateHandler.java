/*
 * Lets the rest of the chain handle an event of type 2 first. Once that stage completes, it
 * re-dispatches the same event data, unchanged, as a task of type 10002 on the same tree and
 * target.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.check.TaskCheckable;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * Description:
 * 处理消息update的event事件
 */
public class EventAddMessageUpdateHandler implements TaskHandler<EventNodeData<MessageModel>, List<ContentNode>>, TaskCheckable<EventNodeData>{

    @Override
    public boolean check(Task<EventNodeData> task) {
        return task.getData().getType() == 2;
    }

    @Override
    public void execute(Task<EventNodeData<MessageModel>> task, TaskObserver<List<ContentNode>> observer, ExecuteContext executeContext, CallContext callContext) {
        executeContext.next(new SafeTaskObserver<List<ContentNode>>(observer) {

            // onCompleted is overridden without calling super, so this stage's completion is not
            // forwarded directly. Instead, the caller's observer is wrapped by the observer of the
            // re-dispatched task.
            @Override
            public void onCompleted() {
                Task<EventNodeData> eventNodeData = Task.obtain(10002, task.getTree(), task.getTarget(), task.getData());
                // Result data from the re-dispatched task is ignored; its other callbacks are left
                // to SafeTaskObserver's handling of the caller's observer.
                executeContext.invoke(eventNodeData, new SafeTaskObserver(observer){
                    @Override
                    public void onData(Object data, DataInfo dataInfo) {
                        //do noting
                    }
                }, callContext);
            }

            @Override
            public void onError(String errorCode, String s1, Object data) {
                super.onError(errorCode, s1, data);
            }
        });
    }

}
