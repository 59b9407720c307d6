/*
 * Takes the account's NodeChangedTypeUpdate events and posts the unchanged event to the node
 * channel found through Module. It goes to each distinct parent of the updated nodes when there
 * are any, or else to NodeConstant.IM_NODE_CODE.
 */
package com.taobao.message.platform.eventlistener.forward;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.platform.eventlistener.NodeEventChannelSupport;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
        // With no channel registered for the identifier, the update is dropped.
        NodeEventChannelSupport channel = Module.getInstance().get(NodeEventChannelSupport.class, identifier);
        if (channel == null) {
            return;
        }
        Code target = NodeConstant.IM_NODE_CODE;
        // Only the first element's type is checked to decide whether the content is a node list;
        // later non-node items are skipped in the loop.
        if (event.content instanceof List && !((List<?>) event.content).isEmpty()
                && ((List<?>) event.content).get(0) instanceof ContentNode) {
            // A LinkedHashSet drops duplicate parents and keeps the order first seen. For example,
            // nodes under P1, P1 and P2 post the event twice, to P1 and then P2.
            Set<Code> parents = new LinkedHashSet<Code>();
            for (Object item : (List<?>) event.content) {
                if (item instanceof ContentNode && ((ContentNode) item).getParentCode() != null) {
                    parents.add(((ContentNode) item).getParentCode());
                }
            }
            // A node list in which no node has a parent falls through to the IM node, like content
            // that is not a node list.
            if (!parents.isEmpty()) {
                for (Code parent : parents) {
                    channel.postEvent(parent, event);
                }
                return;
            }
        }
        channel.postEvent(target, event);
    }
}
