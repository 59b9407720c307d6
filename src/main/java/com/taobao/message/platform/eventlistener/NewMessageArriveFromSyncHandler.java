/*
 * Hands a batch of synced messages to the tree engine for one identifier. When the engine reports
 * content nodes, it republishes them on a background thread as a new-message event on that
 * identifier's event channel. The triggering event, if there is one, only lends its arg1 to arg3
 * to the outgoing event. The engine's completion and error callbacks have empty bodies.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public class NewMessageArriveFromSyncHandler {
    private static final String TAG = "NewMessageArriveFromSyncHandler";
    private String mIdentifier;
    private Event event;
    public NewMessageArriveFromSyncHandler(String identifier,Event event) {
        mIdentifier = identifier;
        this.event = event;
    }

    /**
     * Wraps the models in an EventNodeData of type 2 and puts it in task 10001 on the IM node. The
     * task then runs with a MessageSyncScheduler under a CallContext obtained for this identifier.
     */
    public void handle(final List<MessageModel> messageModels) {
        CallContext context = CallContext.obtain(mIdentifier);
        EventNodeData eventNodeData = new EventNodeData<>();
        eventNodeData.setType(2);
        eventNodeData.setContentList(messageModels);
        Task task = Task.obtain(10001, NodeConstant.IM_NODE_CODE, eventNodeData);
        Module.getInstance().get(TreeEngine.class,mIdentifier).execute(task, new TaskObserver<List<ContentNode>>() {

            @Override
            public void onData(final List<ContentNode> result, DataInfo extra) {
                // A null or empty node list posts no event, so listeners hear nothing for a batch
                // that produced no nodes.
                if (result == null||result.isEmpty()) {
                    return;
                }

                //在后台线程中发出新消息事件
                Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        // The type and name are the same pair that MessageDataSourceEventListener
                        // filters on, so the event posted here matches that listener's filter.
                        Event event = Event.obtain(EventType.MessageChangedTypeNew.name(),"newMessageFromSync", result);
                        // Copies arg1, arg2 and arg3 from the triggering event so downstream
                        // handlers keep its context. With no triggering event, they stay as
                        // Event.obtain left them.
                        if (NewMessageArriveFromSyncHandler.this.event != null) {
                            event.arg1 = NewMessageArriveFromSyncHandler.this.event.arg1;
                            event.arg2 = NewMessageArriveFromSyncHandler.this.event.arg2;
                            event.arg3 = NewMessageArriveFromSyncHandler.this.event.arg3;
                        }
                        // This lookup only feeds the debug log of which channel instance serves
                        // the identifier. The post below looks the channel up again on its own.
                        EventChannelSupport eventChannelSupport=Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                        if(eventChannelSupport!=null){
                            MessageLog.d("EventChannelSupport", "NewMessageArriveFromSyncHandler-EventChannelSupport hashCode: "+eventChannelSupport.hashCode()+"mIdentifier: "+mIdentifier);

                        }

                        Module.getInstance().get(EventChannelSupport.class, mIdentifier).postEvent(event);
                    }
                });
            }
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extra) {

            }
        }, new MessageSyncScheduler(), context);
    }
}
