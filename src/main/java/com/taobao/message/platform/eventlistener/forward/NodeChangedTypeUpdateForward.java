package com.taobao.message.platform.eventlistener.forward;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.platform.eventlistener.NodeEventChannelSupport;

import java.util.List;

/**
 * Hands the account's session (node) updates on to the listeners of the tree node they happen
 * under: each updated node's parent, or the IM node when the event names no nodes.
 */
public class NodeChangedTypeUpdateForward implements EventListener {

    private final String identifier;

    public NodeChangedTypeUpdateForward(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void onEvent(Event<?> event) {
        if (event == null || !EventType.NodeChangedTypeUpdate.name().equals(event.type)) {
            return;
        }
        NodeEventChannelSupport channel = Module.getInstance().get(NodeEventChannelSupport.class, identifier);
        if (channel == null) {
            return;
        }
        Code target = NodeConstant.IM_NODE_CODE;
        if (event.content instanceof List && !((List<?>) event.content).isEmpty()
                && ((List<?>) event.content).get(0) instanceof ContentNode) {
            Code parent = ((ContentNode) ((List<?>) event.content).get(0)).getParentCode();
            if (parent != null) {
                target = parent;
            }
        }
        channel.postEvent(target, event);
    }
}
