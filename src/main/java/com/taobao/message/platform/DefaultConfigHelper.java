package com.taobao.message.platform;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.NodeTaskSessionListHandlerSet;
import com.taobao.message.msgboxtree.task.action.SessionListTaskHandlerSet;
import com.taobao.message.msgboxtree.task.action.feature.PullRemoteListHandler;
import com.taobao.message.msgboxtree.task.event.AddMessageUpdateHandler;
import com.taobao.message.msgboxtree.task.event.EventAddMessageSessionHandler;
import com.taobao.message.msgboxtree.task.event.EventAddMessageUpdateHandler;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.platform.task.action.CheckNodeInitHandler;
import com.taobao.message.platform.task.action.GetAccountTaskHandler;
import com.taobao.message.platform.task.action.GetDraftTaskHandler;
import com.taobao.message.platform.task.action.LocalMessageRemoveTaskHandler;
import com.taobao.message.platform.task.action.RemoteMessageRemoveTaskHandler;
import com.taobao.message.platform.task.action.data.SaveDraftData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's tree engine's handler chains by task type: the IM node's first load of the session
 * list from the server (1), its next pages (12), and the session list read from the local store
 * after the node is loaded, with the buyers' accounts (3, and the preload 100004); a conversation's
 * messages, from the local store and then the server, which the store keeps (11); a message sent
 * (8: stored, sent to the server, and the answer stored); messages deleted in the chat (5: from the
 * local store and on the server).
 */
public class DefaultConfigHelper {

    private final MessageRepository messageRepository;
    private final SessionRepository sessionRepository;
    private final NodeRepository nodeRepository;
    private final String identifier;

    public DefaultConfigHelper(MessageRepository messageRepository, SessionRepository sessionRepository,
                               NodeRepository nodeRepository, String identifier) {
        this.messageRepository = messageRepository;
        this.sessionRepository = sessionRepository;
        this.nodeRepository = nodeRepository;
        this.identifier = identifier;
    }

    public void config(TreeEngine treeEngine) {
        treeEngine.setHandlerList(1, null, Arrays.<TaskHandler>asList(
                new NodeTaskSessionListHandlerSet.InitSessionListTaskHandler(identifier, nodeRepository, Env.pageSize())));
        treeEngine.setHandlerList(12, null, Arrays.<TaskHandler>asList(
                new NodeTaskSessionListHandlerSet.InitSessionPageTaskHandler(identifier, nodeRepository)));
        TaskHandler list = new SessionListTaskHandlerSet.ListTaskHandler(sessionRepository);
        TaskHandler nodes = new ListNodesHandler();
        treeEngine.setHandlerList(3, null, Arrays.<TaskHandler>asList(
                new CheckNodeInitHandler(identifier, sessionRepository), new GetAccountTaskHandler(identifier),
                new GetDraftTaskHandler<ListData>(), nodes, list));
        treeEngine.setHandlerList(PlatformTaskType.EXTENT_PRELOAD_SESSION, null, Arrays.<TaskHandler>asList(nodes, list));
        treeEngine.setHandlerList(11, null, Arrays.<TaskHandler>asList(nodes,
                new PullRemoteListHandler(nodeRepository, messageRepository, sessionRepository), new MessageListHandler(messageRepository)));
        treeEngine.setHandlerList(2, null, Arrays.<TaskHandler>asList(new SessionNodeHandler(sessionRepository, true)));
        treeEngine.setHandlerList(PlatformTaskType.SAVE_DRAFT, null, Arrays.<TaskHandler>asList(new SaveDraftHandler(sessionRepository)));
        treeEngine.setHandlerList(8, null, Arrays.<TaskHandler>asList(new AddMessageUpdateHandler(), new SendMessageHandler(messageRepository)));
        // Messages that the sync brought (NewMessageArriveFromSyncHandler): their nodes, for the open chats.
        treeEngine.setHandlerList(10001, null, Arrays.<TaskHandler>asList(new EventAddMessageUpdateHandler(), new EventAddMessageSessionHandler()));
        treeEngine.setHandlerList(5, null, Arrays.<TaskHandler>asList(new NodeAsListHandler(), new LocalMessageRemoveTaskHandler(),
                new RemoteMessageRemoveTaskHandler(), new SessionNodeHandler(sessionRepository, false)));
    }

    /** Hands on the node that the handlers after it act on as the list that the screens take. */
    static class NodeAsListHandler implements TaskHandler<Object, List<ContentNode>> {
        @Override
        public void execute(Task<Object> task, final TaskObserver<List<ContentNode>> observer, ExecuteContext context, CallContext callContext) {
            context.next(new SafeTaskObserver<ContentNode>(observer) {
                @Override
                public void onData(ContentNode node, DataInfo dataInfo) {
                    if (observer != null) {
                        observer.onData(Arrays.asList(node), dataInfo);
                    }
                }
            });
        }
    }

    /**
     * Hands on the nodes of the list that the handler after it answers (from the local store or
     * the server), as the handlers before it and the screens take them.
     */
    static class ListNodesHandler implements TaskHandler<ListData, List<ContentNode>> {
        @Override
        public void execute(Task<ListData> task, final TaskObserver<List<ContentNode>> observer, ExecuteContext context, CallContext callContext) {
            context.next(new SafeTaskObserver<ListResult>(observer) {
                @Override
                public void onData(ListResult result, DataInfo dataInfo) {
                    if (observer != null) {
                        observer.onData(result.getContentNode(), dataInfo);
                    }
                }
            });
        }
    }

    /**
     * A page of a conversation's messages from the local store: the newest (cursor -1) or those
     * before or after the cursor's send time.
     */
    static class MessageListHandler implements TaskHandler<ListData, ListResult> {
        private final MessageRepository messageRepository;

        MessageListHandler(MessageRepository messageRepository) {
            this.messageRepository = messageRepository;
        }

        @Override
        public void execute(Task<ListData> task, TaskObserver<ListResult> observer, ExecuteContext context, CallContext callContext) {
            ListData listData = task.getData();
            MessageQueryResult queryResult = messageRepository.getMessageList(task.getTarget(), listData.getCursor(),
                    listData.getFetchType(), listData.getPageSize());
            List<ContentNode> nodes = new ArrayList<>();
            if (queryResult != null && queryResult.getMessages() != null) {
                nodes.addAll(queryResult.getMessages());
            }
            ListResult result = new ListResult();
            result.setType(0);
            result.setCursorMap(new HashMap<Integer, Object>());
            result.setData(nodes);
            if (observer != null) {
                observer.onData(result, new DataInfo());
                observer.onCompleted();
            }
        }
    }

    /**
     * Sends the task's messages through the local store (kept, sent to the server, the server's
     * answer kept) and answers the messages as the store has them.
     */
    static class SendMessageHandler implements TaskHandler<AddMessageData, List<ContentNode>> {
        private final MessageRepository messageRepository;

        SendMessageHandler(MessageRepository messageRepository) {
            this.messageRepository = messageRepository;
        }

        @Override
        public void execute(Task<AddMessageData> task, final TaskObserver<List<ContentNode>> observer, ExecuteContext context, CallContext callContext) {
            messageRepository.sendMessage(task.getData().getMessages(), task.getData().getType(),
                    new GetResultListener<List<MessageModel>, Object>() {
                        @Override
                        public void onSuccess(List<MessageModel> messages, Object handler) {
                            if (observer != null) {
                                observer.onData(new ArrayList<ContentNode>(messages), new DataInfo());
                                observer.onCompleted();
                            }
                        }

                        @Override
                        public void onError(String code, String message, Object handler) {
                            if (observer != null) {
                                observer.onError(code, message, handler);
                            }
                        }
                    });
        }
    }

    /**
     * The session node of a conversation's code from the local store, as a chat asks for its
     * conversation (a list of it) or the delete handlers act on it (the node alone); none when the
     * store holds no such conversation.
     */
    static class SessionNodeHandler implements TaskHandler<Object, Object> {
        private final SessionRepository sessionRepository;
        private final boolean asList;

        SessionNodeHandler(SessionRepository sessionRepository, boolean asList) {
            this.sessionRepository = sessionRepository;
            this.asList = asList;
        }

        @Override
        public void execute(Task<Object> task, TaskObserver<Object> observer, ExecuteContext context, CallContext callContext) {
            SessionModel session = sessionRepository.get(task.getTarget());
            if (observer != null) {
                if (session != null) {
                    observer.onData(asList ? Arrays.<ContentNode>asList(session) : session, new DataInfo());
                }
                observer.onCompleted();
            }
        }
    }

    /**
     * Keeps the text left in a conversation's input as its local "localDraft", which the chat puts
     * back when it opens and the conversation list shows.
     */
    static class SaveDraftHandler implements TaskHandler<SaveDraftData, Void> {
        private final SessionRepository sessionRepository;

        SaveDraftHandler(SessionRepository sessionRepository) {
            this.sessionRepository = sessionRepository;
        }

        @Override
        public void execute(Task<SaveDraftData> task, TaskObserver<Void> observer, ExecuteContext context, CallContext callContext) {
            SessionModel session = sessionRepository.get(task.getTarget());
            if (session != null && task.getData() != null) {
                Map<String, String> localData = session.getLocalData() == null
                        ? new HashMap<String, String>() : new HashMap<>(session.getLocalData());
                localData.put("localDraft", task.getData().draft);
                Map<String, Object> changed = new HashMap<>();
                changed.put("localData", localData);
                ChangedRecoder recoder = new ChangedRecoder();
                recoder.setEntryCode(session.getSessionCode());
                recoder.setChangedTime(System.currentTimeMillis());
                recoder.setChangedMap(changed);
                sessionRepository.update(Arrays.asList(recoder));
            }
            if (observer != null) {
                observer.onCompleted();
            }
        }
    }
}
