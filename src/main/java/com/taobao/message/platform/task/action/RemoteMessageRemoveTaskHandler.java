/*
 * Asks the server to delete messages when a session node receives a type 2 event. action groups
 * the event's messages by session through getRemoteRequestParam. That method turns session codes
 * into session ids, and message codes into a JSON array string of message ids. action then calls
 * deleteMessageRemote once per session. The requests are asynchronous, and action returns the
 * intermediate node and data info unchanged without waiting for any response.
 */
package com.taobao.message.platform.task.action;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.engine.operator.ActionHandler;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.mtop.deletemessage.MtopImbaReceiverUserMessageServericeDeleteMessageRequest;
import com.taobao.message.platform.mtop.deletemessage.MtopImbaReceiverUserMessageServericeDeleteMessageResponse;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.d_2;

public class RemoteMessageRemoveTaskHandler extends ActionHandler<EventNodeData<MessageModel>,ContentNode,ContentNode> implements NodeCheckable {
    private static final String TAG = "RemoteMessageRemove";
    @Override
    public Pair<ContentNode, DataInfo> action(Task<EventNodeData<MessageModel>> event, ExecuteStore store, ContentNode intermediateData, DataInfo dataInfo, CallContext callContext) {
        EventNodeData<MessageModel> eventNodeData = event.getData();
        if(eventNodeData.getType() == 2) {
            List<MessageModel> contentList = eventNodeData.getContentList();
            // A null or empty list sends nothing.
            if(contentList == null || contentList.isEmpty()){
                return new Pair<>(intermediateData,dataInfo);
            }
            Map<String, String> remoteRequestParams = getRemoteRequestParam(contentList);
            // One request is sent per session id, in the map's iteration order, which is not
            // fixed.
            if (remoteRequestParams != null && !remoteRequestParams.isEmpty()) {
                for (Map.Entry<String, String> entry : remoteRequestParams.entrySet()) {
                    deleteMessageRemote(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Pair<>(intermediateData, dataInfo);
    }

    @Override
    public boolean check(Node node, Task task) {
        // Limits the handler to session nodes.
        return node.isSessionNode();
    }


    private void deleteMessageRemote(final String sessionId, String encodeMessageIds) {
        MtopImbaReceiverUserMessageServericeDeleteMessageRequest request = new MtopImbaReceiverUserMessageServericeDeleteMessageRequest();
        request.setSessionId(sessionId);
        request.setMessageIds(encodeMessageIds);
        // The action does not wait for this request, and neither callback changes any state, so
        // the server's answer has no effect on the task result.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(
                d_2.b(request), MtopImbaReceiverUserMessageServericeDeleteMessageResponse.class, new IRemoteListener() {
                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {

                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    }
                });
    }

    /**
     * 一个会话可能有多条消息， 转换成<sesionId, messageIds>
     */
    private Map<String, String> getRemoteRequestParam(List<MessageModel> messageModels) {
        // Maps each session code to its message codes; the set drops a message code that is listed
        // twice.
        Map<Code, Set<Code>> maps = new HashMap<>();
        for (MessageModel messageModel : messageModels) {
            // Example: messages m1 and m2 in session s, and m3 in session t, give {s: {m1, m2}, t:
            // {m3}}.
            if (maps.containsKey(messageModel.getSessionCode())) {
                maps.get(messageModel.getSessionCode()).add(messageModel.getMessageCode());
            } else {
                Set<Code> messageIds = new HashSet<>();
                maps.put(messageModel.getSessionCode(), messageIds);
                messageIds.add(messageModel.getMessageCode());
            }
        }
        Map<String, String> res = new HashMap<>();
        for (Map.Entry<Code, Set<Code>> entry : maps.entrySet()) {
            Set<String> messageIds = new HashSet<>();
            for (Code code : entry.getValue()) {
                String messageId = MessageCodeConverter.getMessageId(code);
                // Codes the converter yields no id for are dropped; a session whose codes all
                // yield none still gets an entry, encoded as [].
                if (messageId != null) {
                    messageIds.add(messageId);
                }
            }
            String sessionId = SessionCodeConverter.getSessionId(entry.getKey());
            String encodeMessageIds = convertMessagesToIds(messageIds);
            // Session codes that convert to the same id share one entry, and the later one
            // replaces the earlier.
            res.put(sessionId, encodeMessageIds);
        }
        return res;
    }

    private String convertMessagesToIds(Set<String> messageIds) {
        // Encodes the ids as a JSON array string such as ["a","b"]; since the input is a HashSet,
        // element order is not fixed.
        return JSON.toJSONString(messageIds);
    }
}
