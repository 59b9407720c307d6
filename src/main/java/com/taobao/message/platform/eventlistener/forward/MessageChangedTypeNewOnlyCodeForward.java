/*
 * Listens for the account's MessageChangedTypeNew events and looks up that account's node event
 * channel through Module. It groups the new message nodes by the conversation node that is their
 * parent, then posts one MessageChangedTypeNewOnlyCode event per conversation. Each of those
 * events carries only that conversation's message codes and keeps the original event's name.
 */
package com.taobao.message.platform.eventlistener.forward;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.platform.eventlistener.NodeEventChannelSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the listeners of each conversation node that new messages came into it, by their codes
 * only (a MessageChangedTypeNewOnlyCode event), when new messages arrive for the account.
 */
public class MessageChangedTypeNewOnlyCodeForward implements EventListener {

    private final String identifier;

    public MessageChangedTypeNewOnlyCodeForward(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void onEvent(Event<?> event) {
        if (event == null || !EventType.MessageChangedTypeNew.name().equals(event.type) || !(event.content instanceof List)) {
            return;
        }
        // The channel is found per account identifier; with none registered, the event is dropped.
        NodeEventChannelSupport channel = Module.getInstance().get(NodeEventChannelSupport.class, identifier);
        if (channel == null) {
            return;
        }
        Map<Code, List<Code>> codesBySession = new HashMap<>();
        for (Object item : (List<?>) event.content) {
            // Items that are not ContentNode, or that have no parent code, are skipped.
            if (item instanceof ContentNode && ((ContentNode) item).getParentCode() != null) {
                ContentNode node = (ContentNode) item;
                List<Code> codes = codesBySession.get(node.getParentCode());
                if (codes == null) {
                    codes = new ArrayList<>();
                    codesBySession.put(node.getParentCode(), codes);
                }
                // Codes keep the list's order within each conversation. For example, A and B under
                // S1 and C under S2 give S1 → [A, B] and S2 → [C].
                codes.add(node.getNodeCode());
            }
        }
        // The map is a HashMap, so the order in which conversations are posted to is not fixed;
        // each conversation gets exactly one event.
        for (Map.Entry<Code, List<Code>> entry : codesBySession.entrySet()) {
            channel.postEvent(entry.getKey(), Event.obtain(EventType.MessageChangedTypeNewOnlyCode.name(), event.name, entry.getValue()));
        }
    }
}
