/*
 * Keeps one conversation's message list for the UI and routes add, update, delete and recall
 * requests through the tree task engine. It wraps a NodeDataProvider that is filtered to message
 * nodes under its own node. An ObserverListBinder copies each change of that ContentNode list into
 * an observable list of MessageDO, and while doing so it fills a map from node code to message
 * code that loadMore uses. Each write first waits for the asynchronous node code, then runs a
 * numbered Task on the TreeEngine registered for the identifier. It applies the returned nodes to
 * the node provider on the scheduler and reports the outcome as events to the one registered
 * listener. Callers set the listener and call start before loading or writing, and call destory
 * when done.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.ConversationScenario;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.engine.TreeExecutor;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.platform.task.compute.remind.data.RemindClearData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息DataProvider
 */
public class MessageDataProvider implements EventListener, IDataProvider {
    private static final String TAG = "MessageDataProvider";

    private static final int PAGE_SIZE = 15;

    /**
     * The only downstream receiver of events. Every post checks it for null, so events raised
     * before setEventListener, or after it is set to null, are dropped.
     */
    private EventListener mEventListener;
    /**
     * Owns the ContentNode list and all paging. Every list change made here, whether add, update
     * or remove, goes through it, and it reports back through onEvent.
     */
    private NodeDataProvider mNodeDataProvider;
    /**
     * Mirrors mNodeList through observerListBinder. update, remove and recall search it by
     * messageCode, and remove passes positions found here straight to removeDataByIndex, so it
     * relies on this list staying aligned position for position with the node list.
     */
    private ObservableList<MessageDO> mMessageWrapperList = new ObservableArrayListEx<>();
    /**
     * Every change to the node list made from a task callback is run through this scheduler rather
     * than directly on the callback.
     */
    private Scheduler mScheduler;
    /**
     * Filled only inside convert, from node code to messageCode. The shown code never removes
     * entries, so codes stay mapped after their nodes leave the list.
     */
    private Map<Code, Code> mNodeCode2WrapperCodeMap = new HashMap<>();
    private ConversationScenario mScenario;
    private ObservableList<ContentNode> mNodeList;
    private ObserverListBinder<ContentNode, MessageDO> observerListBinder;

    /**
     * Runs before each page load and stamps the conversation scenario onto the ListData request.
     * The null check guards against callers that ignore the NonNull hint.
     */
    private ILoadMoreHook mILoadMoreHook = new ILoadMoreHook() {
        @Override
        public void onListDataPrepared(@NonNull ListData params, String prevCursor) {
            if (null != params) {
                params.setScenario(mScenario);
            }
        }
    };

    /**
     * Returns the node provider's list of ContentNode, not the MessageDO mirror that
     * getObservableList returns.
     */
    @Override
    public List<ContentNode> getDataList() {
        return mNodeDataProvider.getDataList();
    }

    @Override
    public void notifyDataSetChanged(List<ContentNode> dataList) {
        mNodeDataProvider.notifyDataSetChanged(dataList);
    }

    private String mIdentifier;

    /**
     * Uses a DefalutScheduler and the FromUnknown scenario.
     */
    public MessageDataProvider(String identifier, IChatInfo chatInfo, int direction) {
        this(identifier, chatInfo, direction, new DefalutScheduler(), ConversationScenario.FromUnknown);
    }

    public MessageDataProvider(String identifier, IChatInfo chatInfo, int direction, @NonNull ConversationScenario scenario) {
        this(identifier, chatInfo, direction, new DefalutScheduler(), scenario);
    }

    public MessageDataProvider(String identifier, IChatInfo chatInfo, int direction, Scheduler scheduler, @NonNull ConversationScenario scenario) {
        mIdentifier = identifier;
        mScheduler = scheduler;
        mScenario = scenario;
        // The two literal 2 values, here and in replaceFlag below, are passed through to the node
        // provider as given.
        mNodeDataProvider = new NodeDataProvider(identifier, chatInfo, direction, 2, scheduler);
        // Admits a node only if it is a message node and its parent is this provider's node, so
        // nodes from other conversations and non-message nodes never reach either list.
        mNodeDataProvider.setNodeFilter(new NodeChecker() {
            @Override
            public boolean check(ContentNode node) {
                return node.isMessageNode() && node.getParentCode().equals(mNodeDataProvider.getNodeCode());
            }
        });
        // Routes the node provider's events into onEvent, which converts or forwards them to
        // mEventListener.
        mNodeDataProvider.setEventListener(this);
        mNodeDataProvider.replaceFlag(2);
        mNodeList = mNodeDataProvider.getObservableList();

        // Converts each node to the MessageDO held in its DO data. A non-message node, or a null
        // node, becomes a null entry in the mirror list.
        observerListBinder = new ObserverListBinder<ContentNode, MessageDO>(mNodeList, mMessageWrapperList) {
            @Override
            public MessageDO convert(ContentNode data) {
                if (null != data && data.isMessageNode()) {
                    MessageDO messageDO = (MessageDO) data.getDoData();
                    if (messageDO != null) {
                        // Records the node code to message code pair that loadMore later uses to
                        // translate the node codes it gets back.
                        mNodeCode2WrapperCodeMap.put(data.getNodeCode(), messageDO.messageCode);
                    }
                    return messageDO;
                } else {
                    return null;
                }
            }
        };
        // From here on, every change to the node list is replayed into mMessageWrapperList.
        mNodeList.addOnListChangedCallback(observerListBinder);
    }

    /**
     * 执行添加消息任务，并把返回的节点更新到列表
     */
    public void send(@NonNull final List<MessageDO> messageDO, final int source) {
        // The chain id is the task id for the whole send, and it is the key under which cost and
        // failure are tracked. It is cached before the asynchronous node-code lookup, so the cost
        // timing covers that wait too.
        final String trackId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(trackId);
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(final Code code, Void data) {
                CallContext callContext = CallContext.obtain(mIdentifier);
                // Messages without a conversation fill it from the provider's node code. Messages
                // that already carry a code keep it for the lookup below.
                for (MessageDO m : messageDO) {
                    if (m.conversationCode == null) {
                        m.conversationCode = code;
                    }
                }

                // When no TreeEngine is registered for this identifier, the send stops here
                // silently. Nothing is added to the list and no failure is tracked.
                TreeEngine tree = Module.getInstance().get(TreeEngine.class, mIdentifier);
                if (tree == null) {
                    return;
                }

                // Only the first message's conversation code is looked up, so an empty list throws
                // here. When that node exists, every message in the batch is overwritten with its
                // node code, including messages that arrived with a different code.
                Node node = tree.getTree().getNode(messageDO.get(0).conversationCode);
                //覆盖ccode
                if (node != null && node.getNodeCode() != null) {
                    for (MessageDO m : messageDO) {
                        m.conversationCode = node.getNodeCode();
                    }
                }

                AddMessageData addMessageData = new AddMessageData();
                addMessageData.setMessages(MessageConverter.listConvertMessageDOToMessage(messageDO));
                addMessageData.setType(source);

                // The task is addressed to the provider's node code, not to the conversation code
                // written into the messages, and it carries the chain id so the callbacks can
                // track it.
                final Task addMessageTask = Task.obtain(8, code, addMessageData);
                addMessageTask.setTaskId(trackId);

                tree.execute(addMessageTask, new TaskObserver<List<ContentNode>>() {
                    // Records whether the first batch has already been inserted. Example: with
                    // source 0, the first onData calls addData as new, and every later batch for
                    // the same send goes through updateData. With any nonzero source, every batch
                    // is an update. It is read and written only inside scheduler runnables.
                    private volatile List<ContentNode> sendNode = null;

                    @Override
                    public void onData(final List<ContentNode> contentNodes, DataInfo dataInfo) {
                        mScheduler.run(new BaseMsgRunnable() {
                            @Override
                            public void execute() {
                                if (contentNodes != null) {
                                    if (sendNode != null || source != 0) {
                                        mNodeDataProvider.updateData(contentNodes);
                                    } else {
                                        sendNode = contentNodes;
                                        // A failed insert throws only in debug builds. In release
                                        // builds it is ignored and the notify below still runs.
                                        if (!mNodeDataProvider.addData(contentNodes, FetchType.FetchTypeNew)) {
                                            if (Env.isDebug()) {
                                                throw new IllegalStateException("NodeDataProvider.addData failed");
                                            }
                                        }
                                    }
                                    // After the adapter refresh, the listener gets an update event
                                    // built from the entity data of the returned nodes. Nodes
                                    // whose entity data is not a MessageModel are left out, so the
                                    // event's list can be shorter than the batch.
                                    mNodeDataProvider.notifyDataSetChanged(new RefreshToAdapter() {
                                        @Override
                                        public void notifyDataSetChanged() {
                                            if (mEventListener != null) {
                                                Event<List<MessageDO>> messageListEvent = new Event<List<MessageDO>>();
                                                List<MessageDO> messageList = new ArrayList<>();
                                                for (ContentNode data : contentNodes) {
                                                    if (data.getEntityData() != null && data.getEntityData() instanceof MessageModel) {
                                                        messageList.add(MessageConverter.convertMessageToMessageDO((MessageModel) data.getEntityData(), mIdentifier));
                                                    }
                                                }
                                                messageListEvent.content = messageList;
                                                messageListEvent.type = EventType.MessageChangedTypeUpdate.name();
                                                messageListEvent.name = "update_send_message_event_name";
                                                mEventListener.onEvent(messageListEvent);
                                            }
                                        }
                                    });

                                }
                            }
                        });

                    }

                    @Override
                    public void onCompleted() {
                        MessageLog.i(TAG, "sendOnComplete");
                        if (addMessageTask != null && !TextUtils.isEmpty(addMessageTask.getTaskId())) {
                            ImMonitorTrackUtil.trackChainCostTime("constant_send_message", addMessageTask.getTaskId());
                        }
                    }

                    // A task failure is only logged and tracked. Any batches that arrived before
                    // it stay in the list.
                    @Override
                    public void onError(String code, String s, Object o) {
                        MessageLog.e(TAG, code, s);
                        ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_send_message", false, code, s, addMessageTask.getTaskId());
                    }
                }, callContext);
            }

            // Without a node code, no task runs and the failure is tracked under the same chain
            // id.
            @Override
            public void onError(String code, String s, Void data) {
                MessageLog.e(TAG, code, s);
                ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_send_message", false, code, s, trackId);
            }
        });

    }

    public void addDataProviderHook(IDataProviderHook hook) {
        mNodeDataProvider.addDataProviderHook(hook);
    }

    public void removeDataProviderHook(IDataProviderHook hook) {
        mNodeDataProvider.removeDataProviderHook(hook);
    }

    public void enter() {

    }

    public void leave() {

    }

    /**
     * Replaces any previous listener, because only one is held.
     */
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Returns the live mirror list, which changes whenever the node list changes.
     */
    public ObservableList<MessageDO> getObservableList() {
        return mMessageWrapperList;
    }

    /**
     * Starts the node provider first, then clears reminders for the conversation.
     */
    public void start() {
        mNodeDataProvider.start();
        clearRemind();
    }


    /**
     * 清除notify信息
     */
    private void clearRemind() {
        // Runs task type 100002 on the provider's node code with a RemindClearData whose cursor
        // map holds the single entry 2 mapped to -1L. The task's data is ignored, and its
        // completion and failure only feed monitoring.
        final String id = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(id);
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void aVoid) {
                RemindClearData data = new RemindClearData();
                Map<Integer, Object> params = new HashMap<>(1);
                data.setCursorMap(params);
                params.put(2, -1L);
                final Task task = Task.obtain(100002, code, data);
                task.setTaskId(id);

                TreeExecutor treeExecutor = Module.getInstance().get(TreeEngine.class, mIdentifier);
                // When no TreeEngine is registered, the clear is skipped without tracking.
                if (treeExecutor == null) {
                    return;
                }
                treeExecutor.execute(task, new TaskObserver<Object>() {
                    @Override
                    public void onData(Object data, DataInfo dataInfo) {
                        //ignore
                    }

                    @Override
                    public void onCompleted() {
                        if (task != null && !TextUtils.isEmpty(task.getTaskId())) {
                            ImMonitorTrackUtil.trackChainCostTime("constant_clear_reminder", task.getTaskId());
                        }
                    }

                    @Override
                    public void onError(String code, String s, Object o) {
                        if (task != null && !TextUtils.isEmpty(task.getTaskId())) {
                            ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_clear_reminder", false, code, s, task.getTaskId());
                        }
                    }
                }, CallContext.obtain(mIdentifier));
            }

            @Override
            public void onError(String code, String s, Void aVoid) {
                // A failed node-code lookup is tracked with a message prefixed so it can be told
                // apart from a task failure.
                if (!TextUtils.isEmpty(id)) {
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_clear_reminder", false, code, "Get Node Fail:" + s, id);
                }
            }
        });
    }

    /**
     * 更新消息
     */
    public void update(final List<MessageDO> dos) {
        // A null or empty list changes nothing and posts no event.
        if (dos == null || dos.isEmpty()) {
            return;
        }
        CallContext callContext = CallContext.obtain(mIdentifier);
        // For each passed DO, scans the mirror list for the first entry with the same messageCode,
        // which costs about size of dos times size of the list. The task is built from the mirror
        // entry, not the passed DO, and codes with no match are skipped. Each passed DO needs a
        // non-null messageCode.
        final List<Integer> indexs = new ArrayList<>();
        final List<MessageModel> updateMessage = new ArrayList<>();
        for (int i = 0; i < dos.size(); i++) {
            for (int j = 0; j < mMessageWrapperList.size(); j++) {
                MessageDO data = mMessageWrapperList.get(j);
                if (dos.get(i).messageCode.equals(data.messageCode)) {
                    indexs.add(j);
                    updateMessage.add(MessageConverter.convertMessageDOToMessage(data));
                    break;
                }
            }
        }
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void data) {

                final EventNodeData<MessageModel> param = new EventNodeData<>();
                param.setType(2);
                param.setContentList(updateMessage);

                // Runs task type 13 on the provider's node code with the matched messages marked
                // as type 2 content. Task completion and errors are not acted on.
                Task task = Task.obtain(13, code, param);
                TreeExecutor treeExecutor = Module.getInstance().get(TreeEngine.class, mIdentifier);
                if (treeExecutor == null) {
                    return;
                }
                treeExecutor.execute(task, new TaskObserver<List<ContentNode>>() {
                    @Override
                    public void onData(final List<ContentNode> contentNodes, DataInfo dataInfo) {
                        mScheduler.run(new BaseMsgRunnable() {
                            @Override
                            public void execute() {
                                // When the task returns no nodes, the list stays as it was and no
                                // event is posted.
                                if (contentNodes == null || contentNodes.isEmpty()) {
                                    return;
                                }
                                mNodeDataProvider.updateData(contentNodes);
                                mNodeDataProvider.notifyDataSetChanged(new RefreshToAdapter() {
                                    @Override
                                    public void notifyDataSetChanged() {
                                        // Posts a generic update event carrying true, after the
                                        // adapter has been refreshed.
                                        postUpdateMessageEvent(true);
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String code, String s, Object o) {

                    }
                }, callContext);
            }

            @Override
            public void onError(String index, String msg, Void data) {
                // Throws only in debug builds. In release builds the update is dropped silently.
                if (Env.isDebug()) {
                    throw new IllegalStateException(index + ": " + msg);
                }

            }
        });

    }

    @Override
    public void onEvent(Event<?> event) {
        // New messages from sync come in as ContentNode lists. They are re-emitted with the same
        // type and name but converted to MessageDO. Nodes whose entity data is not a MessageModel
        // are skipped, and a null or empty list emits nothing.
        if (TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name()) && TextUtils.equals(event.name, "newMessageFromSync")) {
            List<ContentNode> newMessageList = (List<ContentNode>) event.content;
            if (newMessageList == null || newMessageList.isEmpty()) {
                return;
            }
            CallContext context = CallContext.obtain(mIdentifier);
            List<MessageDO> newMessageDOList = new ArrayList<>();
            for (ContentNode data : newMessageList) {
                if (data.getEntityData() != null && data.getEntityData() instanceof MessageModel) {
                    newMessageDOList.add(MessageConverter.convertMessageToMessageDO((MessageModel) data.getEntityData(), mIdentifier));
                }
            }
            Event<List<MessageDO>> messageListEvent = Event.obtain(event.type, event.name, newMessageDOList);
            if (mEventListener != null) {
                mEventListener.onEvent(messageListEvent);
            }
        } else if (TextUtils.equals(event.type, EventType.MessageChangedTypeUpdate.name()) || EventType.ExternalMessageChangedTypeUpdate.name().equals(event.type)) {
            if (mEventListener != null) {
                mEventListener.onEvent(event);
            }
        } else if (TextUtils.equals("message_locate_event", event.name)) {
            if (mEventListener != null) {
                mEventListener.onEvent(event);
            }
        } else if (TextUtils.equals("message_search_loading_event", event.name)) {
            if (mEventListener != null) {
                mEventListener.onEvent(event);
            }
        }
    }

    public void remove(final List<Code> codeList) {
        // The chain id keys the delete task and its tracking.
        final String id = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(id);
        CallContext context = CallContext.obtain(mIdentifier);
        final List<Integer> indexs = new ArrayList<>();
        final List<MessageModel> deldList = new ArrayList<>();
        Code sessionCode = null;
        // Collects each matched message's mirror-list position and model. sessionCode ends up as
        // the conversation of the last code matched. Example: codes [A, B] found at positions 4
        // and 1 give indexs [4, 1], and sessionCode comes from B.
        for (Code code : codeList) {
            for (int i = 0; i < mMessageWrapperList.size(); i++) {
                MessageDO data = mMessageWrapperList.get(i);
                if (code.equals(data.messageCode)) {
                    indexs.add(i);
                    deldList.add(MessageConverter.convertMessageDOToMessage(data));
                    sessionCode = data.conversationCode;
                    break;
                }
            }
        }

        // The local removal is scheduled before the tree task even starts, so the messages leave
        // the screen and a delete event is posted even if the task later fails.
        mScheduler.run(new BaseMsgRunnable() {
            @Override
            public void execute() {
                mNodeDataProvider.removeDataByIndex(indexs);
                mNodeDataProvider.notifyDataSetChanged(new RefreshToAdapter() {
                    @Override
                    public void notifyDataSetChanged() {
                        postDeleteMessageEvent(true);
                    }
                });
            }
        });

        // When no code matched, the task falls back to IM_NODE_CODE as its target.
        final Code finalSessionCode = sessionCode == null ? NodeConstant.IM_NODE_CODE : sessionCode;
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void data) {
                final EventNodeData<MessageModel> deletedMessage = new EventNodeData<>();
                deletedMessage.setType(2);
                deletedMessage.setContentList(deldList);

                // Task type 5 targets the messages' conversation node. The provider's node code
                // from the callback is not used.
                final Task removeMessageTask = Task.obtain(5, finalSessionCode, deletedMessage);
                removeMessageTask.setTaskId(id);

                TreeEngine tree = Module.getInstance().get(TreeEngine.class, mIdentifier);
                if (tree == null) {
                    return;
                }
                tree.execute(removeMessageTask, new TaskObserver<List<ContentNode>>() {
                    // Keeps only the most recent batch of returned nodes. onCompleted posts it as
                    // a session summary update, and an empty batch posts nothing.
                    List<ContentNode> delNode = new ArrayList<>();

                    @Override
                    public void onData(List<ContentNode> contentNodes, DataInfo dataInfo) {
                        if (contentNodes != null) {
                            delNode.clear();
                            delNode.addAll(contentNodes);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (removeMessageTask != null && !TextUtils.isEmpty(removeMessageTask.getTaskId())) {
                            ImMonitorTrackUtil.trackChainCostTime("constant_delete_message", removeMessageTask.getTaskId());
                        }
                        postUpdateSessionSummary(delNode);
                    }

                    @Override
                    public void onError(String code, String s, Object o) {
                        if (removeMessageTask != null && !TextUtils.isEmpty(removeMessageTask.getTaskId())) {
                            ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_delete_message", false, code, s, removeMessageTask.getTaskId());
                        }
                    }
                }, context);
            }

            @Override
            public void onError(String s, String s1, Void data) {
                // In debug builds the throw happens before tracking, so only release builds record
                // this failure.
                if (Env.isDebug()) {
                    throw new IllegalStateException(s + ": " + s1);
                }
                if (!TextUtils.isEmpty(id)) {
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_delete_message", false, s, s1, id);
                }
            }
        });

    }

    /**
     * The content is the boolean passed in, currently always true from its callers.
     */
    private void postUpdateMessageEvent(boolean deleteLocal) {
        Event<Boolean> event = new Event();
        event.type = EventType.MessageChangedTypeUpdate.name();
        event.name = "message_udate";
        event.content = deleteLocal;
        if (mEventListener != null) {
            mEventListener.onEvent(event);
        }
    }

    /**
     * Sends the summary update both to the identifier's shared event channel and to the local
     * listener. A null or empty node list sends nothing.
     */
    private void postUpdateSessionSummary(List<ContentNode> contentNodeList) {
        if (contentNodeList == null || contentNodeList.isEmpty()) {
            return;
        }
        Event<List<ContentNode>> messageSendEvent = new Event<>();
        messageSendEvent.type = EventType.SessionChangedTypeUpdate.name();
        messageSendEvent.name = "updateSessionSummary";
        messageSendEvent.content = contentNodeList;
        Module.getInstance().get(EventChannelSupport.class, mIdentifier).postEvent(messageSendEvent);
        if (mEventListener != null) {
            mEventListener.onEvent(messageSendEvent);
        }
    }

    /**
     * Signals the adapter-side deletion only. The session summary update comes separately once the
     * tree task completes.
     */
    private void postDeleteMessageEvent(boolean deleteLocal) {
        Event<Boolean> event = new Event();
        event.type = EventType.MessageChangedTypeDelete.name();
        event.name = "message_delete";
        event.content = deleteLocal;
        if (mEventListener != null) {
            mEventListener.onEvent(event);
        }
    }

    public void setAppendNewMode(int appendNewMode) {
        mNodeDataProvider.setAppendNewMode(appendNewMode);
    }

    public void loadMore(final GetResultListener<List<Code>, Void> listener, String prevCursor) {
        // The start time is used only to measure how long a successful load takes.
        final long start = System.currentTimeMillis();
        mNodeDataProvider.loadMore(new GetResultCacheListener<List<Code>, Void>() {
            // Keeps the length of the list by turning each node code into its recorded message
            // code. A code never seen by convert maps to null. Example: [n1, n2] with only n1
            // recorded gives [m1, null].
            private List<Code> convertCode(List<Code> data) {
                if (data == null) {
                    return null;
                }
                List<Code> codeList = new ArrayList<>();
                for (Code code : data) {
                    Code messageCode = mNodeCode2WrapperCodeMap.get(code);
                    codeList.add(messageCode);
                }

                return codeList;
            }

            @Override
            public void onSuccess(List<Code> data, Void v) {
                if (listener != null) {
                    listener.onSuccess(convertCode(data), null);
                }
                ImMonitorTrackUtil.trackIMSdkMessagePull("im_monitor_dimen_message_pull_all", System.currentTimeMillis() - start);
            }

            @Override
            public void onError(String error, String errorMsg, Void v) {
                if (listener != null) {
                    listener.onError(error, errorMsg, v);
                }
            }

            @Override
            public void onCache(List<Code> data, Void v) {
                // Cached pages are passed on only when the caller's listener can receive them.
                // Other listeners see just the final result.
                if (listener instanceof GetResultCacheListener) {
                    ((GetResultCacheListener) listener).onCache(convertCode(data), null);
                }
            }
        }, true, prevCursor, mILoadMoreHook);
    }

    /**
     * Shuts down the node provider, then runs the reminder clear once more.
     */
    public void destory() {
        mNodeDataProvider.destory();
        clearRemind();
    }

    //remote call start
    public void recall(@NonNull final List<Code> codeList, @Nullable final IRecallCallback iRecallCallback) {
        // The remote call comes first, and only result code 200 removes the messages locally and
        // reports success. When recallRemoteMsg returns early because the list is empty or no code
        // matched, the listener is never called, so neither callback fires.
        recallRemoteMsg(codeList, new IWorkThreadResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
                if (i == 200) {
                    //recall成功后删除本地消息
                    removeMessageFromScreen(codeList);
                    if (null != iRecallCallback) {
                        iRecallCallback.onSuccess();
                    }
                } else {
                    if (null != iRecallCallback) {
                        iRecallCallback.onFailed();
                    }
                }
            }
        });
    }

    /**
     * 从screen删除消息
     */
    private List<MessageModel> removeMessageFromScreen(List<Code> codeList) {
        // Like remove, the target conversation is that of the last matched code, and it is null if
        // nothing matched.
        Code sessionCode = null;
        MsgKitMonitor.putMonitorInCache(MsgKitMonitor.getChainId());
        CallContext context = CallContext.obtain(mIdentifier);
        final List<MessageModel> deleteMessages = new ArrayList<>();
        for (Code code : codeList) {
            for (int i = 0; i < mMessageWrapperList.size(); i++) {
                MessageDO data = mMessageWrapperList.get(i);
                if (code.equals(data.messageCode)) {
                    deleteMessages.add(MessageConverter.convertMessageDOToMessage(data));
                    sessionCode = data.conversationCode;
                    break;
                }
            }
        }

        // Local removal is scheduled only when something matched. The models are passed to
        // removeData as ContentNode items, which compiles because MessageModel is a ContentNode
        // type.
        if(deleteMessages.size() > 0) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    mNodeDataProvider.removeData(new ArrayList<ContentNode>(deleteMessages));
                    mNodeDataProvider.notifyDataSetChanged(new RefreshToAdapter() {
                        @Override
                        public void notifyDataSetChanged() {
                            postDeleteMessageEvent(true);
                        }
                    });
                }
            });
        }
        // The tree-side removal runs even when nothing matched, then with an empty list and the
        // IM_NODE_CODE fallback.
        removeNodeChain(deleteMessages, sessionCode);

        return deleteMessages;
    }

    private void removeNodeChain(final List<MessageModel> deleteMessages, Code sessionCode) {
        // A fresh chain id is taken here, separate from the one cached in removeMessageFromScreen.
        final String id = MsgKitMonitor.getChainId();
        final CallContext callContext = CallContext.obtain(mIdentifier);
        final Code finalSessionCode = sessionCode == null ? NodeConstant.IM_NODE_CODE : sessionCode;
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void data) {
                final EventNodeData<MessageModel> deletedMessage = new EventNodeData<>();
                deletedMessage.setType(2);
                deletedMessage.setContentList(deleteMessages);

                // Task type 7 targets the conversation node, not the provider's node code.
                final Task recallTask = Task.obtain(7, finalSessionCode, deletedMessage);
                recallTask.setTaskId(id);

                if (null == Module.getInstance().get(TreeEngine.class, mIdentifier)) {
                    return;
                }

                TreeEngine tree = Module.getInstance().get(TreeEngine.class, mIdentifier);

                TaskObserver<List<ContentNode>> observer = new TaskObserver<List<ContentNode>>() {
                    // As in remove, only the last returned batch is kept and posted as a session
                    // summary once the task completes.
                    List<ContentNode> delNode = new ArrayList<>();

                    @Override
                    public void onData(List<ContentNode> contentNodes, DataInfo dataInfo) {
                        if (contentNodes != null) {
                            delNode.clear();
                            delNode.addAll(contentNodes);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (recallTask != null && !TextUtils.isEmpty(recallTask.getTaskId())) {
                            ImMonitorTrackUtil.trackChainCostTime("constant_recall_message", recallTask.getTaskId());
                        }
                        postUpdateSessionSummary(delNode);
                    }

                    @Override
                    public void onError(String code, String s, Object o) {
                        if (recallTask != null && !TextUtils.isEmpty(recallTask.getTaskId())) {
                            ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_recall_message", false, code, s, recallTask.getTaskId());
                        }
                    }
                };

                tree.execute(recallTask, observer, callContext);
            }

            @Override
            public void onError(String s, String s1, Void data) {
                if (Env.isDebug()) {
                    throw new IllegalStateException(s + ": " + s1);
                }
                if (!TextUtils.isEmpty(id)) {
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_delete_message", false, s, s1, id);
                }
            }
        });

    }

    private void recallRemoteMsg(final List<Code> codeList,final IResultListener iResultListener){
        // A null or empty list returns without calling the listener.
        if (codeList == null || codeList.size() == 0) {
            return;
        }
        MsgKitMonitor.putMonitorInCache(MsgKitMonitor.getChainId());
        final CallContext callContext = CallContext.obtain(mIdentifier);
        List<Integer> indexs = new ArrayList<>();
        final List<MessageModel> deleteMessages   = new ArrayList<>();
        //先做数据转换
        for (final Code code : codeList) {
            for (int i = 0; i < mMessageWrapperList.size(); i++) {
                MessageDO data = mMessageWrapperList.get(i);
                if (code.equals(data.messageCode)) {
                    indexs.add(i);
                    deleteMessages.add(MessageConverter.convertMessageDOToMessage(data));
                    break;
                }
            }
        }

        // When no code matched, no request is sent and the listener is never called.
        if(deleteMessages.size() == 0)
            return;

        //构造撤回请求参数并异步调用
        String apiName           = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("im_chat_recall_message");
        // The request always names the session and message of the first matched message, so any
        // further codes in the list are not part of the request.
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("apiVersion", "1.0");
        para.put("apiName", apiName);
        para.put("needEcode", true);
        para.put("needSession", true);
        para.put("requestMode", "post");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionViewId", deleteMessages.get(0).getSessionId());
        jsonObject.put("messageId", deleteMessages.get(0).getMessageId());
        jsonObject.put("accessToken", Env.getMtopAccessToken());
        jsonObject.put("accessKey", Env.getMtopAccessKey());
        para.put("requestData", jsonObject.toJSONString());

        // The listener receives the result code that recall checks against 200.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(para, iResultListener);
    }
    //remote call end
}
