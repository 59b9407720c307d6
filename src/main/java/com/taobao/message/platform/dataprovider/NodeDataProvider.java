/*
 * Keeps an in-memory, observable list of content nodes (sessions or messages) for one identifier
 * and fills it by running tasks on the TreeEngine that Module returns for that identifier. Each
 * public loader first resolves the node code through the chat info, then builds a ListData page
 * request on the scheduler and executes a task whose observer is one of the inner processor
 * classes. The processors filter each returned batch, pass it through the registered hooks into
 * DataManager, and report node codes to the caller from inside DataManager's notifyDataSetChanged
 * callback. The flag mLoadingDataFlag is shared by loadMore, loadMoreSession and the three refresh
 * methods, and a call made while it is set is dropped. start must run before NodeEventListener
 * receives channel events that keep the list current, and destory removes that registration.
 */
package com.taobao.message.platform.dataprovider;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.monitor.IMMonitorCacheManager;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * node可能是session也可能是conversation
 */
public class NodeDataProvider implements IDataProvider {


    private static final String TAG = "NodeDataProvider";


    /**
     * Selects the observer class in getProcessor: this value gives RemotePriorityDataProcessor,
     * while MODE_PRIORITY_LOCAL and every other value give LocalPriorityDataProcessor.
     */
    public static final int MODE_PRIORITY_REMOTE = 0;
    public static final int MODE_PRIORITY_LOCAL = 1;
    /**
     * Page size used only for message pages in loadMoreImpl; session pages in every loader take
     * Env.pageSize() instead.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Error code reported by the asynchronous getNodeCode when no chat info was supplied and the
     * build is not a debug build.
     */
    public static final String ERROR_CODE_EMPTY_CHATINFO = "chatinfo_empty";

    /**
     * Stays true until the first successful loadMore or refresh. While it is true,
     * RemotePriorityDataProcessor clears DataManager before adding a remote batch, so the first
     * remote page replaces whatever rows local data had already put in.
     */
    volatile boolean mFirstFlag = true;

    // 加个flag防止连续触发loadMore
    volatile boolean mLoadingDataFlag = false;

    private volatile boolean mLoadingUnReadDataFlag = false;
    /**
     * Starts true and is set false once a refresh returns non-empty codes. Nothing sets it back to
     * true, so after one non-empty refresh the empty-list metrics are no longer committed. The
     * countdown timer and refresh's callbacks read it.
     */
    boolean sessionListEmpty = true;
    boolean messageListEmpty = true; //消息列表是否获取为空
    /**
     * Both monitor flags are only ever set to true: refresh sets isSessionMonitor and loadMoreImpl
     * sets isMessageMonitor. The timer checks the session flag first, so once refresh has run it
     * reports only the session metric.
     */
    private boolean isMessageMonitor = false; //是否监控消息列表
    private boolean isSessionMonitor = false; //是否监控会话列表
    /**
     * Records which list the last refresh built. refresh, refreshStaredSession and
     * refreshUnreadSession set it; loadMore and loadMoreSession leave it alone.
     * UnReadDataProcessor.onData and the event-driven update paths read it to decide which
     * incoming sessions stay in the list and which are removed.
     */
    private volatile LoadingDataType mLoadingDataType = LoadingDataType.Refreshing;

    /**
     * Marks which kind of list the provider is currently showing, so that paging and event updates
     * keep the same filter that the last refresh applied.
     */
    public enum LoadingDataType {
        LoadingUnReadDataFlag,  // 只加载未读会话
        LoadingStaredSession,   // 只加载关注会话
        Refreshing              // 全量会话刷新或者消息初始化加载同步
    }

    /**
     * Hooks run in registration order in addData and updateData. A CopyOnWriteArrayList lets a
     * hook be added or removed while those loops iterate, without a
     * ConcurrentModificationException.
     */
    private List<IDataProviderHook> mDataProviderHooks;


    /**
     * Key for every Module lookup of TreeEngine and EventChannelSupport, for each CallContext, and
     * for the DataManager created in the constructor.
     */
    String mIdentifier;

    /**
     * Owns the node list shown on screen. Every add, remove, update and clear in this class goes
     * through it, and its notifyDataSetChanged callback is where listeners are told about results.
     */
    DataManager mDataManager;


    /**
     * Runs the request building and result processing off the caller's stack. The constructor puts
     * a DefalutScheduler here when none is passed.
     */
    Scheduler mScheduler;

    /**
     * Source of the node code that every task targets. When nodeType is 2, start and destory also
     * drive its observe lifecycle.
     */
    private IChatInfo mChatInfo;

    private int mMode;

    /**
     * Copied into every ListData this class builds; it is changed only through setPagingMode.
     */
    int mPagingMode = 0;

    /**
     * Non-null exactly while a NodeEventListener created by start is registered; destory removes
     * it from the channel and sets it back to null so start can register again.
     */
    private EventListener mGlobalEventListener;

    /**
     * Page-facing listener. It receives the locate and search-loading events from sendEvent and a
     * copy of each handled channel event once DataManager has applied it.
     */
    private EventListener mOutEventListener;

    /**
     * Monitor chain id of the most recent loadMore. Each call overwrites it, and the callbacks of
     * that load read the field rather than a local copy. destory removes it from the monitor
     * cache.
     */
    String loadMoreChainId;

    /**
     * Three-second countdown with one-second ticks. Only onFinish acts: it commits a success or
     * failure for the empty-page metric based on whichever list was loaded. loadMoreImpl and
     * refresh start it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Session monitoring wins over message monitoring when both flags are set; only one
            // metric is committed per finish.
            if (isSessionMonitor) {
                if (sessionListEmpty) {
                    ImMonitorTrackUtil.commitMonitorFail("im_majorchain_session_page_empty", "SessionPageErrorCode", "SessionPageErrorMsg");
                } else
                    ImMonitorTrackUtil.commitMonitorSuccess("im_majorchain_session_page_empty");
            } else if (isMessageMonitor) {
                if (messageListEmpty) {
                    ImMonitorTrackUtil.commitMonitorFail("im_majorchain_message_page_empty", "MessagePageErrorCode", "MessagePageErrorMsg");
                } else
                    ImMonitorTrackUtil.commitMonitorSuccess("im_majorchain_message_page_empty");
            }
        }
    };

    /**
     * 过滤Node
     */
    private NodeChecker mFilter;

    /**
     * 用来判断node在list里是否有index
     */
    private NodeChecker mIndexChecker;

    /**
     * Chooses the observer for the default paging path from mMode. For example, mode 0 gives the
     * remote-priority processor, which clears the list on remote data while mFirstFlag is true.
     * Mode 1 or an unknown value like 7 gives the local-priority processor, which only appends.
     */
    final TaskObserver<List<ContentNode>> getProcessor(
            GetResultListener<List<Code>, Void> listener) {
        if (mMode == MODE_PRIORITY_REMOTE) {
            return new RemotePriorityDataProcessor(listener);
        } else if (mMode == MODE_PRIORITY_LOCAL) {
            return new LocalPriorityDataProcessor(listener);
        }
        return new LocalPriorityDataProcessor(listener);
    }

    /**
     * Routes behaviour. With 2, NodeEventListener handles message events and start or destory
     * drive the chat info's observe calls. With 1, it handles session events. Any other value gets
     * no event handling.
     */
    private int nodeType;

    /**
     * Only stores collaborators and builds the DataManager. No events are received and no chat
     * info is started until start is called.
     */
    public NodeDataProvider(String mIdentifier, IChatInfo mChatInfo, int mode, int nodeType, Scheduler scheduler) {
        MessageLog.d("NodeDataProvider", "NodeDataProvider");
        this.mIdentifier = mIdentifier;
        this.mChatInfo = mChatInfo;
        this.mMode = mode;
        this.nodeType = nodeType;
        this.mScheduler = scheduler;
        if (scheduler == null) {
            this.mScheduler = new DefalutScheduler();
        }
        mDataProviderHooks = new CopyOnWriteArrayList<>();
        mDataManager = new DataManager(mIdentifier);
    }

    /**
     * Decides which nodes count when the earliest on-screen node is looked up for a paging cursor
     * or cutoff. With no checker set, every node counts.
     */
    final boolean isIndexNode(ContentNode node) {
        if (mIndexChecker != null) {
            return mIndexChecker.check(node);
        }
        return true;
    }

    /**
     * Precondition: the caller has already set mLoadingDataFlag. The code is resolved first, then
     * on the scheduler a page request is built from the earliest index node and executed as task
     * type 11 for messages or 3 otherwise. Each error path clears the flag, and the first
     * successful batch clears it as well.
     */
    private void loadMoreImpl(GetResultListener<List<Code>, Void> listener, final boolean isMessage, final String locateMessageId, ILoadMoreHook hook) {
        if (!TextUtils.isEmpty(locateMessageId)) {
            // arg1 1 tells the page that locating a searched message has started; the callbacks
            // below send 0 to end it.
            sendEvent("message_search_loading_event", 1);//开始进行前往消息定位

        }
        // The chain id is cached before the request so that trackChain calls and the task id all
        // refer to the same monitor entry.
        loadMoreChainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(loadMoreChainId);
        countDownTimer.start();
        isMessageMonitor = true;

        this.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errCode, String errMsg, Void _t) {
                // Clearing the flag here lets the next loadMore proceed after the code could not
                // be resolved.
                mLoadingDataFlag = false;
                if (null != listener) {
                    listener.onError(errCode, errMsg, _t);
                }
                // An empty error message is replaced by "getNodeFail" so the failure still carries
                // a reason.
                ImMonitorTrackUtil.trackChainSuccessOrFailRate(isMessage ? "constant_pull_message" : "chain_constant_conversation_loadmore", false, errCode, TextUtils.isEmpty(errMsg) ? "getNodeFail" : errMsg, loadMoreChainId);
            }

            @Override
            public void onSuccess(final Code code, Void _t) {
                mScheduler.run(new BaseMsgRunnable() {

                    @Override
                    public void execute() {
                        ListData listData = new ListData();
                        // The earliest index node is the anchor for paging further back; nodes
                        // rejected by mIndexChecker are skipped when finding it.
                        ContentNode currentEarliest = mDataManager.getOldData(new NodeChecker() {
                            @Override
                            public boolean check(ContentNode node) {
                                return isIndexNode(node);
                            }
                        });
                        /*
                        表示界面无数据，从界面最新的开始获取
                         */
                        listData.setCursor(null != currentEarliest ? currentEarliest.getSortKey() : -1);
                        // Example: an empty list gives cursor -1 and FetchTypeNew, so the newest
                        // page is fetched. A list whose earliest index node has sortKey 500 gives
                        // cursor 500 and FetchTypeOld, so older nodes are fetched.
                        listData.setFetchType(null != currentEarliest ? FetchType.FetchTypeOld : FetchType.FetchTypeNew);
                        // Messages page by PAGE_SIZE (20) and sessions page by Env.pageSize().
                        listData.setPageSize(isMessage ? PAGE_SIZE : Env.pageSize());
                        listData.setPagingMode(mPagingMode);
                        // The locate id travels in ext data so the task can aim the page at that
                        // message; it is null or empty for plain paging.
                        listData.setExtData(locateMessageId);

                        // The hook receives the fully built request and may change it before the
                        // task is created, since the task is obtained only after this call.
                        if (null != hook) {
                            hook.onListDataPrepared(listData, locateMessageId);
                        }

                        MessageLog.d(TAG, "begin loadMore, code = " + String.valueOf(code) + ", cursor = " + listData.getCursor() + ", pagingMode = " + mPagingMode);

                        // The observer wraps the caller's listener so this method can clear the
                        // loading flag, track metrics and send the locate events before or after
                        // forwarding each callback.
                        TaskObserver processor = NodeDataProvider.this.getProcessor(new GetResultCacheListener<List<Code>, Void>() {

                            @Override
                            public void onCache(List<Code> _data, Void _t) {
                                MessageLog.d(TAG, "loadMore onCache, code = " + String.valueOf(code) + ", size = " + mDataManager.getDataCount());
                                // Cached results are forwarded only to callers whose listener is a
                                // GetResultCacheListener; other listeners see only onSuccess or
                                // onError.
                                if (null != listener && listener instanceof GetResultCacheListener) {
                                    ((GetResultCacheListener) listener).onCache(_data, _t);
                                }
                                //只统计消息列表
                                if (null != _data && !_data.isEmpty()) {
                                    // Only message pages feed the message-empty metric; session
                                    // pages leave messageListEmpty untouched.
                                    if (isMessage)
                                        messageListEmpty = false;
                                }
                            }

                            @Override
                            public void onError(String errCode, String errMsg, Void _t) {
                                // A failed page also ends any pending locate search, so the page's
                                // loading indicator is turned off.
                                if (!TextUtils.isEmpty(locateMessageId)) {
                                    sendEvent("message_search_loading_event", 0);//结束前往消息定位
                                }
                                MessageLog.e(TAG, "loadMore onError, code = " + String.valueOf(code) + ",errCode = " + errCode
                                        + ", errorMsg = " + errMsg + ", size = " + mDataManager.getDataCount());
                                mLoadingDataFlag = false;
                                if (null != listener) {
                                    listener.onError(errCode, errMsg, _t);
                                }
                                // Reported under the message or conversation chain name, matching
                                // the name used when the request succeeded.
                                ImMonitorTrackUtil.trackChainSuccessOrFailRate(isMessage ? "constant_pull_message" : "chain_constant_conversation_loadmore", false, errCode, errMsg, loadMoreChainId);
                                // The empty-list count is committed only while no message page has
                                // ever returned data for this provider.
                                if (isMessage && messageListEmpty) {
                                    MsgMonitor.commitCount("im", "im_majorchain_messagelist_empty", "errorCode: " + errCode + "errorMsg: " + errMsg, 1.0);

                                }
                            }

                            @Override
                            public void onSuccess(List<Code> _data, Void _t) {
                                // After the first success, RemotePriorityDataProcessor stops
                                // clearing the list on remote batches.
                                mFirstFlag = false;
                                mLoadingDataFlag = false;
                                if (null != listener) {
                                    listener.onSuccess(_data, _t);
                                }
                                ImMonitorTrackUtil.trackChainCostTime(isMessage ? "constant_pull_message" : "chain_constant_conversation_loadmore", loadMoreChainId);

                                // The codes are scanned in result order, and the first whose id
                                // contains the locate id sets the position. Example: if the match
                                // is the fourth code, message_locate_event carries 3, then the
                                // search-loading event carries 0, and the scan stops.
                                if (!TextUtils.isEmpty(locateMessageId) && _data != null && !_data.isEmpty()) {
                                    for (int i = 0; i < _data.size(); i++) {
                                        if (_data.get(i).getId().contains(locateMessageId)) {
                                            MessageLog.d(TAG, "loadMore onSuccess, locateMessageid isFound,location : " + i);
                                            sendEvent("message_locate_event", i);//发送locate消息的事件
                                            sendEvent("message_search_loading_event", 0);//结束前往消息定位
                                            break;
                                        }
                                    }
                                }

                                //只统计消息列表
                                if (null != _data && !_data.isEmpty()) {
                                    if (isMessage)
                                        messageListEmpty = false;
                                }

                                //只统计消息列表
                                if (isMessage && messageListEmpty) {
                                    MsgMonitor.commitCount("im", "im_majorchain_messagelist_empty", "onSuccess method return empty", 1.0);

                                }
                            }

                        });
                        // Message pages use task type 11 and session pages use task type 3. The
                        // task id is the chain id, so the engine's work can be tied to this load's
                        // monitor entry.
                        TreeEngine engine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                        Task task = Task.obtain(isMessage ? 11 : 3, code, listData);
                        task.setTaskId(loadMoreChainId);
                        engine.execute(task, processor, CallContext.obtain(mIdentifier));

                    }

                });
            }
        });
    }


    /**
     * 通知页面
     */
    final void sendEvent(String eventName, int arg1) {
        // Events built here go only to mOutEventListener, never to the event channel, and are
        // dropped when no listener is set.
        Event event = new Event();
        event.name = eventName;
        event.arg1 = arg1;

        if (null != mOutEventListener) {
            mOutEventListener.onEvent(event);

        }
    }


    /**
     * Queues task type 10 with argument 1 on the given node and no observer, so its outcome is not
     * reported here. refresh calls it after both success and failure.
     */
    final void sendGlobalRefreshTask(CallContext context, Code node) {
        com.taobao.message.kit.core.Module.getInstance().get(TreeEngine.class, mIdentifier)
                .execute(Task.obtain(10, node, 1), null, context);
    }


    /**
     * Keeps only sessions with a positive unread count. Batches pass through the usual filter
     * first, then read sessions are removed from DataManager and the rest go on to be added.
     */
    public class UnReadDataProcessor extends RefreshDataProcessor {

        public UnReadDataProcessor(GetResultListener<List<Code>, Void> listener, boolean firstFlag) {
            super(listener);
            // true clears the list on the first batch, as refreshUnreadSession wants. false keeps
            // existing rows, as paging in loadMoreSession wants.
            isFirstLoading = firstFlag;
        }

        @Override
        public List<ContentNode> onProcessData(List<ContentNode> _data) {
            // The base filter and the optional first-batch clear run before the unread test, so
            // nodes rejected by mFilter are neither kept nor removed.
            List<ContentNode> sessions = super.onProcessData(_data);
            List<ContentNode> filteredList = new ArrayList<>();
            if (sessions != null && sessions.size() > 0) {
                List<ContentNode> removeList = new ArrayList<>();
                for (ContentNode eachNode : sessions) {
                    // Nodes that are not session nodes backed by a SessionModel are left out of
                    // both lists. They are dropped from this batch but not removed from
                    // DataManager.
                    if (eachNode.isSessionNode() && eachNode.getEntityData() instanceof SessionModel) {
                        SessionModel session = (SessionModel) eachNode.getEntityData();
                        int readNumber = 0;
                        // The local count takes priority over the server's session data. Example:
                        // local {"nonReadNumber":3} keeps the node even if session data says 0; if
                        // neither map holds a value the count stays 0 and the node is removed.
                        if (session.getLocalData() != null && session.getLocalData().containsKey("nonReadNumber")) {
                            readNumber = ValueUtil.getInteger(session.getLocalData(), "nonReadNumber");
                        } else if (session.getSessionData() != null) {
                            readNumber = ValueUtil.getInteger(session.getSessionData(), "nonReadNumber");
                        }
                        if (readNumber > 0) {
                            filteredList.add(eachNode);
                        } else {
                            removeList.add(eachNode);
                        }
                    }
                }
                // Sessions already on screen that have become read are taken out, so the unread
                // list does not keep stale rows.
                removeData(removeList);
            }
            return filteredList;
        }

        @Override
        public void onData(List<ContentNode> _data, DataInfo desc) {

            // If another refresh has changed the list type since this load began, the batch is not
            // applied and the caller gets the last result instead. That result is null if no batch
            // was processed yet.
            if (!isLoadingUnReadSession()) {
                if (null != listener) {
                    MessageLog.d(TAG, "UnReadDataProcessor call onData  ");
                    listener.onSuccess(result, null);
                }
                return;
            }
            MessageLog.d(TAG, "UnReadDataProcessor dataSize: " + _data.size() + "desc: " + desc.getSource());
            super.onData(_data, desc);
        }

        private boolean isLoadingUnReadSession() {
            return mLoadingDataType == LoadingDataType.LoadingUnReadDataFlag;
        }

    }

    /**
     * Same flow as UnReadDataProcessor, but it keeps sessions that SessionTagsUtil reports as
     * starred and removes the others from DataManager.
     */
    public class starSessionDataProcessor extends RefreshDataProcessor {

        public starSessionDataProcessor(GetResultListener<List<Code>, Void> listener, boolean firstFlag) {
            super(listener);
            isFirstLoading = firstFlag;
        }

        @Override
        public List<ContentNode> onProcessData(List<ContentNode> _data) {
            List<ContentNode> sessions = super.onProcessData(_data);
            List<ContentNode> filteredList = new ArrayList<>();
            if (sessions != null && sessions.size() > 0) {
                List<ContentNode> removeList = new ArrayList<>();
                for (ContentNode eachNode : sessions) {
                    if (eachNode.isSessionNode() && eachNode.getEntityData() instanceof SessionModel) {
                        SessionModel session = (SessionModel) eachNode.getEntityData();
                        // Star state comes from the session's tags, so a session unstarred
                        // elsewhere is removed the next time it arrives in a batch.
                        if (SessionTagsUtil.curSessionTagStar(session)) {
                            filteredList.add(eachNode);
                        } else {
                            removeList.add(eachNode);
                        }
                    }
                }
                removeData(removeList);
            }
            return filteredList;
        }

    }

    /**
     * Clears DataManager before the first batch of a load, then appends later ones. Example: a
     * local batch followed by a remote batch shows the local rows replaced by nothing and the
     * remote rows added after them.
     */
    public class RefreshDataProcessor extends LocalPriorityDataProcessor {

        /**
         * Subclasses overwrite this from their constructor argument; it is cleared after the first
         * onProcessData call whatever its starting value.
         */
        protected volatile boolean isFirstLoading = true;

        public RefreshDataProcessor(GetResultListener<List<Code>, Void> listener) {
            super(listener);
        }

        @Override
        public List<ContentNode> onProcessData(List<ContentNode> _data) {
            if (isFirstLoading) {
                mDataManager.clearData();
            }
            // Cleared even when no clear happened, so only the first batch of a load can ever
            // clear the list.
            isFirstLoading = false;
            return super.onProcessData(_data);
        }
    }

    /**
     * Differs from the base only for remote batches: it may clear the list first and it returns
     * codes in batch order, without the sortData step used by processData.
     */
    public class RemotePriorityDataProcessor extends BaseDataProcessor {

        public RemotePriorityDataProcessor(GetResultListener<List<Code>, Void> listener) {
            super(listener);
        }

        @Override
        public List<Code> processLoadMoreRemote(List<ContentNode> _data) {
            // mFirstFlag is cleared only when a load's caller sees success, so every remote batch
            // before then clears the list. Example: cached local rows shown on first open are
            // replaced by the first remote page.
            if (mFirstFlag) {
                mDataManager.clearData();
            }

            testLog("RemotePriority.processLoadMoreRemote", _data);
            //更新内存列表
            NodeDataProvider.this.addData(_data, FetchType.FetchTypeOld);
            List<Code> codeList = new ArrayList<>();
            for (ContentNode eachNode : _data) {
                codeList.add(eachNode.getNodeCode());
            }
            return codeList;
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

    }

    /**
     * Uses the base behaviour unchanged: every batch is filtered, added and sorted, and never
     * cleared here.
     */
    public class LocalPriorityDataProcessor extends BaseDataProcessor {

        public LocalPriorityDataProcessor(GetResultListener<List<Code>, Void> listener) {
            super(listener);

        }

    }

    /**
     * Engine observer for a list task. onData may arrive once per source (local, remote or sync),
     * each run on the scheduler and reported once DataManager has applied it. onCompleted reports
     * only if no batch came. onError forwards the failure.
     */
    public abstract class BaseDataProcessor implements TaskObserver<List<ContentNode>> {
        /**
         * Codes from the most recent local or remote batch; sync batches leave it unchanged. It is
         * null until one of those batches is processed.
         */
        protected List<Code> result;

        /**
         * Set false by the first onData, so onCompleted does not report success a second time. A
         * task that completes without data still reports success, with result null.
         */
        protected boolean invokeOnComplete = true;

        protected GetResultListener<List<Code>, Void> listener;

        public BaseDataProcessor(GetResultListener<List<Code>, Void> listener) {
            this.listener = listener;
        }

        /**
         * Adds the batch to DataManager first, then runs sortData on the batch and collects codes
         * from it afterwards, so the returned codes follow whatever order sortData leaves in the
         * list passed in.
         */
        private List<Code> processData(List<ContentNode> _data) {
            NodeDataProvider.this.addData(_data, FetchType.FetchTypeOld);
            List<Code> codeList = new ArrayList<>();
            mDataManager.sortData(_data);
            for (ContentNode eachNode : _data) {
                codeList.add(eachNode.getNodeCode());
            }

            return codeList;
        }

        @Override
        public void onCompleted() {
            MessageLog.d(TAG, "BaseDataProcessor completed");
            // Scheduled rather than run inline, so it is queued after any onData work the same
            // observer scheduled earlier.
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    // The flag is read inside the runnable, so an onData already queued before
                    // this point has set it to false by the time this runs.
                    if (invokeOnComplete) {
                        getProvider().mDataManager
                                .notifyDataSetChanged(new RefreshToAdapter() {
                                    @Override
                                    public void notifyDataSetChanged() {
                                        if (null != listener) {
                                            MessageLog.d(TAG, "BaseDataProcessor call onCompleted ");
                                            // On a completion without data, result is still null,
                                            // so the listener receives null codes.
                                            listener.onSuccess(result, null);
                                        }
                                    }
                                });
                    }
                }
            });


        }

        @Override
        public void onError(final String errCode, final String errMsg, Object target) {
            MessageLog.e(TAG, "BaseDataProcessor errorCode: " + errCode + " errorMsg: " + errMsg);
            // The failure reaches the listener only inside the notify callback, after any batches
            // already added have been pushed to the list.
            mScheduler.run(new BaseMsgRunnable() {

                @Override
                public void execute() {
                    getProvider().mDataManager
                            .notifyDataSetChanged(new RefreshToAdapter() {
                                @Override
                                public void notifyDataSetChanged() {
                                    if (null != listener) {
                                        listener.onError(errCode, errMsg, null);
                                    }
                                }
                            });
                }
            });
        }

        /**
         * Returns a new list even when no filter is set, so the lists built and sorted later are
         * never the engine's own list.
         */
        public List<ContentNode> onProcessData(List<ContentNode> _data) {
            List<ContentNode> newList = new ArrayList<>();
            for (ContentNode eachNode : _data) {
                if (mFilter != null) {
                    if (!mFilter.check(eachNode)) {
                        continue;
                    }
                }
                newList.add(eachNode);
            }
            return newList;
        }

        public List<Code> processLoadMoreLocal(List<ContentNode> _data) {
            testLog("BaseDataProcessor.processLoadMoreLocal", _data);
            return processData(_data);
        }

        public List<Code> processLoadMoreRemote(List<ContentNode> _data) {
            testLog("BaseDataProcessor.processLoadMoreRemote", _data);
            return processData(_data);
        }

        @Override
        public void onData(final List<ContentNode> _data, final DataInfo desc) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    MessageLog.d(TAG, "BaseDataProcessor dataSize: " + _data.size() + "desc: " + desc.getSource());
                    List<ContentNode> newData = onProcessData(_data);
                    // 数据来源：0 本地，1 远端，2 同步
                    if (desc.getSource() == 0) {
                        result = processLoadMoreLocal(newData);
                    } else if (desc.getSource() == 1) {
                        result = processLoadMoreRemote(newData);
                    } else if (desc.getSource() == 2) {
                        // Sync data is added without touching result, so the listener is given the
                        // codes of the last local or remote batch.
                        NodeDataProvider.this.addData(newData, FetchType.FetchTypeOld);
                    }

                    // Cleared before the notify so a later onCompleted skips its own report.
                    invokeOnComplete = false;

                    getProvider().mDataManager
                            .notifyDataSetChanged(new RefreshToAdapter() {

                                @Override
                                public void notifyDataSetChanged() {
                                    // A local batch fires onCache and then onSuccess on the same
                                    // listener, so caller listeners can see onSuccess more than
                                    // once in one load. The loaders clear their loading flag on
                                    // the first of these.
                                    if (desc.getSource() == 0) {
                                        if (listener instanceof GetResultCacheListener) {
                                            ((GetResultCacheListener) listener)
                                                    .onCache(result, null);
                                        }
                                    }

                                    if (null != listener) {
                                        MessageLog.d(TAG, "BaseDataProcessor call onData  ");
                                        listener.onSuccess(result, null);
                                    }
                                }
                            });
                }
            });

        }

        /**
         * Lets anonymous callbacks inside the processor reach the outer provider's DataManager by
         * name.
         */
        final NodeDataProvider getProvider() {
            return NodeDataProvider.this;
        }
    }

    /**
     * Hooks are chained: each one receives the previous hook's output, starting from the given
     * list, and DataManager receives the last result. With no hooks the list is added as passed
     * in.
     */
    public boolean addData(List<ContentNode> nodeList, FetchType fetchType) {
        CallContext callContext = CallContext.obtain(mIdentifier);
        for (IDataProviderHook hookHandler : mDataProviderHooks) {
            nodeList = hookHandler.hookBeforePostToScreen(nodeList, callContext);
        }
        return mDataManager.addData(nodeList, fetchType);
    }


    /**
     * onStart runs right after the hook is registered, so the hook is already in the chain when it
     * starts.
     */
    public void addDataProviderHook(IDataProviderHook hook) {
        mDataProviderHooks.add(hook);
        hook.onStart();
    }

    /**
     * The chat info is stopped only for nodeType 2, matching start. Hooks are told to stop but
     * stay registered. The channel listener is removed so start can register a new one, and the
     * last load's monitor entry is dropped.
     */
    public void destory() {

        if (nodeType == 2) {
            if (null != mChatInfo) {
                mChatInfo.cancelObserveConversation();
                mChatInfo.destroy();
            }
        }

        for (IDataProviderHook hookHandler : mDataProviderHooks) {
            hookHandler.onDestory();
        }
        if (mGlobalEventListener != null) {
            EventChannelSupport eventChannel = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
            if (null != eventChannel) {
                eventChannel.removeEventListener(mGlobalEventListener);
            }
            mGlobalEventListener = null;
        }

        if (!TextUtils.isEmpty(loadMoreChainId)) {
            IMMonitorCacheManager.getInstance().remove(loadMoreChainId);
        }


    }

    /**
     * Returns a snapshot, so callers can change it without touching DataManager, and later changes
     * to DataManager do not show in it.
     */
    @Override
    public List<ContentNode> getDataList() {
        List<ContentNode> copyOfData = new ArrayList<>();
        List<ContentNode> allNodeList = mDataManager.getNodeList();
        copyOfData.addAll(allNodeList);
        return copyOfData;
    }

    /**
     * Resolves the node code through the chat info. Without chat info, a debug build throws
     * IllegalStateException, and other builds report ERROR_CODE_EMPTY_CHATINFO to the listener.
     */
    public void getNodeCode(final @NonNull GetResultListener<Code, Void> listener) {
        if (null != mChatInfo) {
            mChatInfo.getNodeCode(new GetResultListener<Code, Void>() {
                @Override
                public void onError(String errCode, String errMsg, Void _t) {
                    listener.onError(errCode, errMsg, _t);
                }

                @Override
                public void onSuccess(Code data, Void _t) {
                    listener.onSuccess(data, _t);
                }
            });
        } else {
            if (Env.isDebug()) {
                throw new IllegalStateException("currentNodeId and chatInfo both null");
            }
            listener.onError(ERROR_CODE_EMPTY_CHATINFO, "currentNodeId and chatInfo both null", null);
        }
    }

    /**
     * Sets the shared loading flag before delegating, so any of the loaders or refresh methods
     * called while this one runs returns without doing anything.
     */
    public void loadMore(GetResultListener<List<Code>, Void> listener, final boolean isMessage, final String locateMessageId, ILoadMoreHook hook) {
        //上一次加载没有完成 直接过滤并返回
        if (mLoadingDataFlag) {
            return;
        }
        mLoadingDataFlag = true;

        loadMoreImpl(listener, isMessage, locateMessageId, hook);
    }


    /**
     * Pages the session list in two steps on the resolved code. Task type 12 runs first with the
     * request, and only when it completes is task type 3 executed with the same request and a list
     * processor. Callers' listeners receive null codes on success and on cache.
     */
    public void loadMoreSession(GetResultListener listener, final boolean onlyUnread, final boolean onlyStared, final String tag) {

        //上一次加载没有完成 直接过滤并返回
        if (mLoadingDataFlag) {
            return;
        }
        // Taken before the code is resolved, so the load time below includes code resolution and
        // the first task.
        final long showMessageStartTime = MsgKitTimeUtil.getCurrentTimeStamp();
        mLoadingDataFlag = true;
        final String chainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(chainId);
        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errCode, String errMsg, Void _t) {
                MessageLog.e(TAG, errCode, errMsg);
                if (null != listener) {
                    mLoadingDataFlag = false;
                    listener.onError(errCode, errMsg, _t);
                }
                ImMonitorTrackUtil.trackChainSuccessOrFailRate("chain_constant_conversation_loadmore", false, errCode, "GetNodeFail", chainId);

            }

            @Override
            public void onSuccess(final Code code, Void _t) {
                mScheduler.run(new BaseMsgRunnable() {

                    @Override
                    public void execute() {
                        ContentNode currentEarliest = mDataManager.getOldData(new NodeChecker() {
                            @Override
                            public boolean check(ContentNode node) {
                                return isIndexNode(node);
                            }
                        });
                        final ListData listData = new ListData();
                        // -1 asks for the newest page when no index node is on screen; otherwise
                        // the earliest node's sortKey is the cursor.
                        long sortKey = currentEarliest != null ? currentEarliest.getSortKey() : -1;
                        /*
                        表示界面无数据，从界面最新的开始获取
                         */
                        listData.setCursor(sortKey);
                        // Unlike loadMore, this always requests FetchTypeNew and marks the paging
                        // node type as 1, whatever the list holds.
                        listData.setFetchType(FetchType.FetchTypeNew);
                        listData.setPageSize(Env.pageSize());
                        listData.setPagingMode(mPagingMode);
                        listData.setPagingNodeType(1);

                        final TreeEngine engine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                        listData.setOnlyUnread(onlyUnread);
                        listData.setOnlyStared(onlyStared);

                        listData.setExtData(tag);

                        // Task type 12 targets the parent of the earliest on-screen node when
                        // there is one, and the resolved code otherwise; the second task always
                        // targets the resolved code.
                        Task task0 = Task.obtain(12, currentEarliest != null ? currentEarliest.getParentCode() : code, listData);
                        engine.execute(task0, new TaskObserver<Object>() {

                            // Runs only after task type 12 completes, so the second request sees
                            // whatever the first task prepared.
                            private void requestList() {
                                GetResultCacheListener cacheListener = new GetResultCacheListener<List<Code>, Void>() {
                                    @Override
                                    public void onCache(List<Code> _data, Void _t) {
                                        // The caller's cache listener is told a cache arrived but
                                        // receives null instead of codes; the list itself is read
                                        // through getObservableList.
                                        if (null != listener && listener instanceof GetResultCacheListener) {
                                            ((GetResultCacheListener) listener).onCache(null, _t);
                                        }
                                    }

                                    @Override
                                    public void onError(String errCode, String errMsg, Void _t) {
                                        MessageLog.e(TAG, errCode, errMsg);
                                        mLoadingDataFlag = false;
                                        if (null != listener) {
                                            listener.onError(errCode, errMsg, _t);
                                        }

                                        ImMonitorTrackUtil.trackChainSuccessOrFailRate("chain_constant_conversation_loadmore", false, errCode, errMsg, chainId);
                                    }

                                    @Override
                                    public void onSuccess(List<Code> _data, Void _t) {
                                        mLoadingDataFlag = false;
                                        if (null != listener) {
                                            listener.onSuccess(null, null);
                                        }

                                        ImMonitorTrackUtil.trackChainCostTime("chain_constant_conversation_loadmore", chainId);
                                    }

                                };

                                // The cursor is set again to the same sortKey captured earlier,
                                // overwriting anything the first task may have changed in
                                // listData.
                                listData.setCursor(sortKey);
                                // Unread-only paging keeps existing rows (firstFlag false) and
                                // filters to unread sessions; other paging uses the processor that
                                // mMode selects.
                                TaskObserver processor = onlyUnread ? new UnReadDataProcessor(cacheListener, false) : NodeDataProvider.this.getProcessor(cacheListener);
                                engine.execute(Task.obtain(3, code, listData), processor, CallContext.obtain(mIdentifier));
                            }

                            @Override
                            public void onCompleted() {


                                // Measured from the call to completion of task type 12, before the
                                // list request starts.
                                long showMessageEndTime = MsgKitTimeUtil.getCurrentTimeStamp();
                                long loadTime = showMessageEndTime - showMessageStartTime;
                                ImMonitorTrackUtil.trackIMSdkConversationLoadMore("im_monitor_measure_conversation_loadmore_db", loadTime);

                                requestList();

                            }

                            // Data from task type 12 is not used; only its completion or failure
                            // matters.
                            @Override
                            public void onData(Object _data, DataInfo desc) {
                            }

                            @Override
                            public void onError(String errCode, String errMsg, Object target) {
                                MessageLog.e(TAG, errCode, errMsg);
                                mLoadingDataFlag = false;
                                if (null != listener) {
                                    listener.onError(errCode, errMsg, target);
                                }
                                ImMonitorTrackUtil.trackChainSuccessOrFailRate("chain_constant_conversation_loadmore", false, errCode, errMsg, chainId);
                            }
                        }, CallContext.obtain(mIdentifier));

                    }
                });
            }
        });

    }


    /**
     * Marks all unread sessions under a node as read. A given node is used directly; otherwise the
     * node code is resolved first. The listener hears only about a failure to resolve the code,
     * since the task itself reports nothing.
     */
    public void makeAllUnreadSessonsToReadStatus(final Code node, final GetResultListener<List<Code>, Void> listener) {
        if (node != null) {
            starClearAllUnreadMessageRedDots(node);
        } else {
            this.getNodeCode(new GetResultListener<Code, Void>() {
                @Override
                public void onError(String errCode, String errMsg, Void _t) {
                    Log.e("clearUnReadMsgTag", "getNodeCode onError");
                    if (null != listener) {
                        listener.onError(errCode, errMsg, _t);
                    }
                }

                @Override
                public void onSuccess(final Code data, Void _t) {
                    starClearAllUnreadMessageRedDots(data);
                }
            });
        }

    }

    /**
     * 刷新data provider
     */
    public void refresh(GetResultListener<Void, Void> listener) {
        //上一次加载没有完成 直接过滤并返回
        if (mLoadingDataFlag) {
            return;
        }

        // The type is set before the code is resolved, so in-flight UnReadDataProcessor batches
        // stop applying as soon as refresh begins.
        mLoadingDataFlag = true;
        mLoadingDataType = LoadingDataType.Refreshing;

        final CallContext callContext = CallContext.obtain(mIdentifier);
        MessageLog.d(TAG, "begin refresh");
        final String chainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(chainId);

        // The monitor timer starts before the request, so its three seconds cover code resolution
        // and the first batches.
        countDownTimer.start();
        isSessionMonitor = true;

        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errCode, String errMsg, Void _t) {
                mLoadingDataFlag = false;
                if (null != listener) {
                    listener.onError(errCode, errMsg, _t);
                }
                ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_load_conversation", false, errCode, TextUtils.isEmpty(errMsg) ? "getNodeFail" : errMsg, chainId);
            }

            @Override
            public void onSuccess(final Code code, Void _t) {
                mScheduler.run(new BaseMsgRunnable() {

                    @Override
                    public void execute() {
                        // Always starts from the newest page (cursor -1, FetchTypeNew), because
                        // RefreshDataProcessor clears the list before the first batch.
                        ListData listDataInDB = new ListData();
                        listDataInDB.setCursor(-1);
                        listDataInDB.setFetchType(FetchType.FetchTypeNew);
                        listDataInDB.setPageSize(Env.pageSize());
                        listDataInDB.setPagingMode(mPagingMode);
                        GetResultCacheListener cacheListener = new GetResultCacheListener<List<Code>, Void>() {
                            @Override
                            public void onCache(List<Code> _data, Void _t) {
                                // As in the other refreshes, cache arrival is signalled with null
                                // codes; the data lives in DataManager.
                                if (null != listener && listener instanceof GetResultCacheListener) {
                                    ((GetResultCacheListener) listener).onCache(null, _t);
                                }
                                //只统计会话列表
                                if (null != _data && !_data.isEmpty()) {
                                    sessionListEmpty = false;
                                }

                            }

                            @Override
                            public void onError(String errCode, String errMsg, Void _t) {
                                MessageLog.e(TAG, errCode, errMsg);
                                mLoadingDataFlag = false;
                                if (null != listener) {
                                    listener.onError(errCode, errMsg, _t);
                                }
                                // The follow-up global refresh task is sent on failure as well as
                                // on success.
                                sendGlobalRefreshTask(callContext, code);
                                ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_load_conversation", false, errCode, errMsg, chainId);

                                //只统计会话列表
                                if (sessionListEmpty) {
                                    MsgMonitor.commitCount("im", "im_majorchain_sessionlist_empty", "errorCode: " + errCode + "errorMsg: " + errMsg, 1.0);

                                }

                            }

                            @Override
                            public void onSuccess(List<Code> _data, Void _t) {
                                MessageLog.d(TAG, "refresh, onSuccess(" + (_data == null ? 0 : _data.size()) + ")");
                                if (null != listener) {
                                    // The caller is told first; the flag is cleared afterwards.
                                    // Since onSuccess can arrive once per batch, the caller may be
                                    // told again for a later batch.
                                    listener.onSuccess(null, null);
                                }
                                mFirstFlag = false;
                                mLoadingDataFlag = false;
                                sendGlobalRefreshTask(callContext, code);
                                ImMonitorTrackUtil.trackChainCostTime("constant_load_conversation", chainId);

                                //只统计会话列表
                                if (null != _data && !_data.isEmpty()) {
                                    sessionListEmpty = false;
                                }

                                //只统计会话列表
                                if (sessionListEmpty) {
                                    MsgMonitor.commitCount("im", "im_majorchain_sessionlist_empty", "onSuccess method Return Empty", 1.0);

                                }

                            }

                        };
                        TreeEngine engine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                        // Clears the list on the first batch of this refresh and appends later
                        // batches, with the mode setting ignored.
                        TaskObserver processor = new RefreshDataProcessor(cacheListener);
                        Task task0 = Task.obtain(3, code, listDataInDB);
                        task0.setTaskId(chainId);
                        engine.execute(task0, processor, CallContext.obtain(mIdentifier));
                    }
                });
            }
        });
    }


    /**
     * Rebuilds the list with only starred sessions: the request asks for starred only, and
     * starSessionDataProcessor filters again and clears on the first batch. mLoadingDataType is
     * set so later events keep the same filter.
     */
    public void refreshStaredSession(final GetResultListener listener, final String tag) {

        //上一次加载没有完成 直接过滤并返回
        if (mLoadingDataFlag) {
            return;
        }

        mLoadingDataFlag = true;
        mLoadingDataType = LoadingDataType.LoadingStaredSession;
        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errCode, String errMsg, Void _t) {
                MessageLog.e(TAG, errCode, errMsg);
                mLoadingDataFlag = false;
                if (null != listener) {
                    listener.onError(errCode, errMsg, _t);
                }
            }

            @Override
            public void onSuccess(final Code code, Void _t) {
                mScheduler.run(new BaseMsgRunnable() {

                    @Override
                    public void execute() {

                        ListData listDataInDB = new ListData();
                        listDataInDB.setCursor(-1);
                        listDataInDB.setFetchType(FetchType.FetchTypeNew);
                        listDataInDB.setPageSize(Env.pageSize());
                        listDataInDB.setPagingMode(mPagingMode);
                        listDataInDB.setOnlyStared(true);
                        listDataInDB.setExtData(tag);

                        GetResultCacheListener cacheListener = new GetResultCacheListener<List<Code>, Void>() {
                            @Override
                            public void onCache(List<Code> _data, Void _t) {
                                if (null != listener && listener instanceof GetResultCacheListener) {
                                    ((GetResultCacheListener) listener).onCache(null, _t);
                                }
                            }

                            @Override
                            public void onError(String errCode, String errMsg, Void _t) {
                                MessageLog.e(TAG, errCode, errMsg);
                                mLoadingDataFlag = false;
                                if (null != listener) {
                                    listener.onError(errCode, errMsg, _t);
                                }
                            }

                            @Override
                            public void onSuccess(List<Code> _data, Void _t) {
                                mLoadingDataFlag = false;
                                if (null != listener) {
                                    listener.onSuccess(null, null);
                                }
                            }

                        };
                        TreeEngine engine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                        // firstFlag true clears the list before the first batch, so unstarred rows
                        // from a previous list do not remain.
                        TaskObserver processor = new starSessionDataProcessor(cacheListener, true);
                        Task task0 = Task.obtain(3, code, listDataInDB);
                        engine.execute(task0, processor, CallContext.obtain(mIdentifier));
                    }
                });
            }
        });


    }


    /**
     * Rebuilds the list with only unread sessions. The request asks for unread only and
     * UnReadDataProcessor filters again, clearing on the first batch while mLoadingDataType stays
     * LoadingUnReadDataFlag.
     */
    public void refreshUnreadSession(final GetResultListener listener) {

        //上一次加载没有完成 直接过滤并返回
        if (mLoadingDataFlag) {
            return;
        }

        mLoadingDataFlag = true;
        mLoadingDataType = LoadingDataType.LoadingUnReadDataFlag;
        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errCode, String errMsg, Void _t) {
                MessageLog.e(TAG, errCode, errMsg);
                mLoadingDataFlag = false;
                if (null != listener) {
                    listener.onError(errCode, errMsg, _t);
                }
            }

            @Override
            public void onSuccess(final Code code, Void _t) {
                mScheduler.run(new BaseMsgRunnable() {

                    @Override
                    public void execute() {
                        ListData listData = new ListData();
                        listData.setCursor(-1);
                        listData.setFetchType(FetchType.FetchTypeNew);
                        listData.setPageSize(Env.pageSize());
                        listData.setPagingMode(mPagingMode);
                        listData.setOnlyUnread(true);
                        GetResultCacheListener cacheListener = new GetResultCacheListener<List<Code>, Void>() {
                            @Override
                            public void onCache(List<Code> _data, Void _t) {
                                MessageLog.d(TAG, "refresh onCache, data = " + _data + ", size = " + mDataManager.getDataCount());
                                if (null != listener && listener instanceof GetResultCacheListener) {
                                    ((GetResultCacheListener) listener).onCache(null, _t);
                                }
                            }

                            @Override
                            public void onError(String errCode, String errMsg, Void _t) {
                                MessageLog.e(TAG, errCode, errMsg);
                                mLoadingDataFlag = false;
                                if (null != listener) {
                                    listener.onError(errCode, errMsg, _t);
                                }
                            }

                            @Override
                            public void onSuccess(List<Code> _data, Void _t) {
                                MessageLog.d(TAG, "refresh, onSuccess(" + _data + ")");
                                mLoadingDataFlag = false;
                                if (null != listener) {
                                    listener.onSuccess(null, null);
                                }
                            }

                        };
                        // Passing true clears rows from the previous list type before the first
                        // unread batch is added.
                        UnReadDataProcessor processor = new UnReadDataProcessor(cacheListener, true);
                        Task task1 = Task.obtain(3, code, listData);
                        TreeEngine engine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                        engine.execute(task1, processor, CallContext.obtain(mIdentifier));
                    }
                });
            }
        });


    }

    private void testLog(String tag, List<ContentNode> _data) {
    }

    /**
     * Applies session-summary changes from the channel. The same filters as updateDataAndPostEvent
     * are used, except that non-session nodes are ignored entirely. An updateSession event is then
     * always posted with the same content.
     */
    private void updateSessionSummary(final Event<?> event) {
        mScheduler.run(new BaseMsgRunnable() {

            @Override
            public void execute() {
                List<ContentNode> nodeList = (List<ContentNode>) event.content;
                if (null != nodeList && !nodeList.isEmpty()) {
                    List<ContentNode> currentList = new ArrayList<>();
                    List<ContentNode> sessionToDelete = new ArrayList<>();
                    ContentNode currentEarliest = mDataManager.getOldData(new NodeChecker() {
                        @Override
                        public boolean check(ContentNode node) {
                            return isIndexNode(node);
                        }
                    });
                    // Sessions older than the earliest index node are outside the loaded page.
                    // Example: earliest sortKey 1000 means an incoming session with sortKey 900 is
                    // skipped unless starred sessions are shown. An empty list gives 0 and no
                    // cutoff.
                    long timePoint = currentEarliest == null ? 0 : currentEarliest.getSortKey();
                    // 只处理session node
                    for (ContentNode node : nodeList) {
                        boolean isCurrentList = true;
                        if (mFilter != null) {
                            if (!mFilter.check(node)) {
                                isCurrentList = false;
                            }
                        }
                        if (node.isSessionNode() && node.getEntityData() instanceof SessionModel) {//如果这个节点是session node
                            // The starred list is exempt from the cutoff, so any starred session
                            // can enter it whatever its age.
                            if (mLoadingDataType != LoadingDataType.LoadingStaredSession && timePoint > 0 && node.getSortKey() < timePoint) {
                                isCurrentList = false;
                                MessageLog.d(TAG, "don't update session");
                            }
                            if (isCurrentList) {
                                switch (mLoadingDataType) {
                                    case LoadingUnReadDataFlag:
                                        SessionModel session = (SessionModel) node.getEntityData();
                                        int readNumber = 0;
                                        if (session.getLocalData() != null && session.getLocalData().containsKey("nonReadNumber")) {
                                            readNumber = ValueUtil.getInteger(session.getLocalData(), "nonReadNumber");
                                        } else if (session.getSessionData() != null) {
                                            readNumber = ValueUtil.getInteger(session.getSessionData(), "nonReadNumber");
                                        }
                                        if (readNumber > 0) {
                                            currentList.add(node);
                                        } else {
                                            sessionToDelete.add(node);
                                        }
                                        break;
                                    case LoadingStaredSession:
                                        SessionModel data = (SessionModel) node.getEntityData();
                                        boolean curSessionStared = SessionTagsUtil.curSessionTagStar(data);
                                        if (curSessionStared) {
                                            currentList.add(node);
                                        } else {
                                            sessionToDelete.add(node);
                                        }
                                        break;
                                    default:
                                        currentList.add(node);
                                        break;
                                }
                            }
                        }
                    }
                    if (!currentList.isEmpty()) {
                        MessageLog.d(TAG, "NodeDataProvider receive event, currentNodeId = "
                                + mChatInfo.getNodeCode());
                        // Event updates go in as FetchTypeNew, while paged data uses FetchTypeOld.
                        addData(currentList, FetchType.FetchTypeNew);
                    }

                    if (!sessionToDelete.isEmpty()) {
                        // A session that no longer matches the current list type, such as one now
                        // read in the unread list, is removed rather than updated.
                        removeData(sessionToDelete);
                    }
                }

                mDataManager
                        .notifyDataSetChanged(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if (null != mOutEventListener) {
                                    mOutEventListener.onEvent(event);
                                }
                                Event updateEvent = new Event();
                                updateEvent.type = EventType.NodeChangedTypeUpdate.name();
                                updateEvent.name = "updateSession";
                                updateEvent.content = event.content;
                                EventChannelSupport eventChannel = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                                // If the channel delivers this back to a nodeType 1 provider, it
                                // is routed to handleUpdateSession. That path reposts only for the
                                // name clearSessionUnRead, so an updateSession event does not echo
                                // again.
                                eventChannel.postEvent(updateEvent);
                            }
                        });

            }
        });
    }

    /**
     * Runs task type 15 on the code with an empty request, and every observer callback is empty.
     * If no engine is registered for the identifier, it returns without doing anything.
     */
    private void starClearAllUnreadMessageRedDots(final Code code) {
        Log.e("clearUnReadMsgTag", "getNodeCode success: code: " + code.toString());
        TreeEngine engine = Module.getInstance().get(TreeEngine.class, mIdentifier);
        if (engine == null) {
            return;
        }
        ListData listData = new ListData();
        Task task = Task.obtain(15, code, listData);
        engine.execute(task, new TaskObserver<Object>() {

            @Override
            public void onError(String errCode, String errMsg, Object target) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onData(Object data, DataInfo desc) {

            }

        }, CallContext.obtain(mIdentifier));
    }


    /**
     * Runs task type 10008 on the resolved code and collects the SessionModel batches it returns.
     * On completion, a clearSessionUnRead event carrying them is posted on the channel, but only
     * if any arrived. The listener gets success either way.
     */
    public void clearUnReadSessions(final GetResultListener listener) {


        this.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errCode, String errMsg, Void _t) {
                MessageLog.e(TAG, errCode, errMsg);
                mLoadingDataFlag = false;
                if (null != listener) {
                    listener.onError(errCode, errMsg, _t);
                }
            }

            @Override
            public void onSuccess(final Code data, Void _t) {
                mScheduler.run(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        final TreeEngine engine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                        if (engine == null) {
                            return;
                        }
                        ListData listData = new ListData();
                        Task task = Task.obtain(10008, data, listData);
                        engine.execute(task, new TaskObserver<List<SessionModel>>() {
                            // Batches from onData are added here, and the list is read once in
                            // onCompleted.
                            private List<SessionModel> unreadSessionList = new ArrayList<>();

                            @Override
                            public void onCompleted() {

                                if (null != unreadSessionList && !unreadSessionList.isEmpty()) {
                                    // 通知页面更改未读数
                                    Event updateEvent = new Event();
                                    updateEvent.type = EventType.SessionChangedTypeUpdate.name();
                                    updateEvent.name = "clearSessionUnRead";
                                    updateEvent.content = unreadSessionList;
                                    EventChannelSupport eventChannel = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                                    // For nodeType 1 providers listening on this channel, this
                                    // event is routed to handleClearSessionUnread, which clears
                                    // unread counts and refreshes.
                                    eventChannel.postEvent(updateEvent);
                                    if (null != listener) {
                                        listener.onSuccess(null, null);
                                    }
                                } else {
                                    if (null != listener) {
                                        listener.onSuccess(null, null);
                                    }
                                }


                            }

                            @Override
                            public void onError(String errCode, String errMsg, Object target) {
                                if (null != listener) {
                                    listener.onError(errCode, errMsg, target);
                                }
                            }

                            @Override
                            public void onData(List<SessionModel> data, DataInfo desc) {
                                if (null != data) {
                                    unreadSessionList.addAll(data);
                                }
                            }
                        }, CallContext.obtain(mIdentifier));
                    }
                });
            }
        });


    }


    /**
     * Returns DataManager's live list itself, unlike getDataList, so observers see every later
     * change.
     */
    public ObservableList<ContentNode> getObservableList() {
        return this.mDataManager.getDataList();
    }

    /**
     * Runs task type 5 on the resolved code. Only after it completes are the given nodes removed
     * from DataManager by code on the scheduler, and success is reported after the notify.
     * Failures are reported after a notify too.
     */
    public void remove(final List<ContentNode> contentNodes, final OperationListener<Void, Void> listener) {
        this.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errCode, String errMsg, Void _t) {
                if (null != listener) {
                    listener.onError(errCode, errMsg, null);
                }
            }

            @Override
            public void onSuccess(final Code data, Void _t) {
                mScheduler.run(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        TreeEngine engine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                        Task task = Task.obtain(5, data);
                        engine.execute(task, new TaskObserver<Object>() {
                            @Override
                            public void onError(String errCode, String errMsg, Object target) {
                                mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                                    @Override
                                    public void notifyDataSetChanged() {
                                        if (null != listener) {
                                            ((OperationListener) listener).onError(errCode, errMsg, target);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCompleted() {
                                mScheduler.run(new BaseMsgRunnable() {
                                    @Override
                                    public void execute() {
                                        List<Code> codeList = new ArrayList<>();
                                        // Nodes are matched by node code, so any node objects
                                        // carrying the same codes are removed.
                                        for (ContentNode node : contentNodes) {
                                            codeList.add(node.getNodeCode());
                                        }
                                        mDataManager.removeData(codeList);
                                        mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                                            @Override
                                            public void notifyDataSetChanged() {
                                                if (null != listener) {
                                                    listener.onSuccess(null, null);
                                                }
                                            }
                                        });

                                    }
                                });
                            }

                            @Override
                            public void onData(Object _data, DataInfo desc) {
                            }
                        }, CallContext.obtain(mIdentifier));
                    }
                });
            }
        });

    }

    /**
     * Removes by node code rather than by object identity; the result is whatever
     * DataManager.removeData reports for the code list.
     */
    public boolean removeData(List<ContentNode> contentNodes) {
        List<Code> codeList = new ArrayList<>();
        for (ContentNode node : contentNodes) {
            codeList.add(node.getNodeCode());
        }
        return mDataManager.removeData(codeList);
    }

    /**
     * Indices are applied one at a time in the order given, each as a separate DataManager call.
     */
    public void removeDataByIndex(List<Integer> indexList) {
        for (Integer index : indexList) {
            mDataManager.removeData(index.intValue());
        }
    }

    /**
     * Hooks are applied in the same chain as addData before DataManager updates existing entries.
     */
    public boolean updateData(List<ContentNode> nodeList) {
        CallContext callContext = CallContext.obtain(mIdentifier);
        for (IDataProviderHook hookHandler : mDataProviderHooks) {
            nodeList = hookHandler.hookBeforePostToScreen(nodeList, callContext);
        }
        return mDataManager.updateData(nodeList);
    }

    /**
     * Only unregisters the hook; onDestory is not called for it here.
     */
    public void removeDataProviderHook(IDataProviderHook hook) {
        this.mDataProviderHooks.remove(hook);
    }

    /**
     * 对变化的node 更新数据并通知视图展示
     */
    @Override
    public void notifyDataSetChanged(final List<ContentNode> nodeList) {
        // Null or empty lists are ignored. Changed nodes go straight to DataManager without
        // passing through the hooks, and the page then receives an update_send_message_event_name
        // event with no content.
        if (null != nodeList && !nodeList.isEmpty()) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    mDataManager.updateData(nodeList);
                    mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                        @Override
                        public void notifyDataSetChanged() {
                            Event updateEvent = Event.obtain(EventType.MessageChangedTypeUpdate.name(), "update_send_message_event_name", null);
                            if (null != mOutEventListener) {
                                mOutEventListener.onEvent(updateEvent);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Lets callers queue their own work behind DataManager's pending changes, in the same way the
     * processors report results.
     */
    public void notifyDataSetChanged(RefreshToAdapter listener) {
        mDataManager.notifyDataSetChanged(listener);
    }


    public void replaceFlag(int type) {
        mDataManager.replaceFlag(type);
    }

    public void reverse(boolean isReverse) {
        mDataManager.reverse(isReverse);
    }

    /**
     * Registering is skipped when a listener already exists, so repeated start calls add only one
     * channel listener. If no channel is registered, the listener is still stored but never added.
     * For nodeType 2, the chat info's start and observe calls run on every call.
     */
    public void start() {
        if (null == mGlobalEventListener) {
            mGlobalEventListener = new NodeEventListener();
            EventChannelSupport eventChannel = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
            if (null != eventChannel) {
                MessageLog.d("EventChannelSupport", "NodeDataProvider-EventChannelSupport hashCode: " + eventChannel.hashCode() + "mIdentifier: " + mIdentifier);

                eventChannel.addEventListener(mGlobalEventListener);
            }

        }
        if (nodeType == 2) {
            if (null != mChatInfo) {
                mChatInfo.start();
                mChatInfo.startObserveConversation();
            }
        }
    }

    /**
     * Receives channel events and applies them to DataManager on the scheduler. nodeType picks the
     * event set: message events for 2 and session events for 1. Each handler forwards the original
     * event to the page after the list is updated.
     */
    public class NodeEventListener implements EventListener {

        private NodeEventListener() {
        }

        @Override
        public void onEvent(Event<?> event) {
            MessageLog.d(TAG, "NodeDataProvider receive event, currentNodeId = " + mChatInfo.getNodeCode() + ", event.type = " + event.type);
            if (nodeType == 2) {//会话
                // The message_delete test must come before the general MessageChangedTypeUpdate
                // branch; otherwise deletes would be handled as updates and added back.
                if (EventType.MessageChangedTypeNew.name().equals(event.type) && "newMessageFromSync".equals(event.name)) {//插入消息
                    handleNewMsg(event);
                } else if (EventType.MessageChangedTypeUpdate.name().equals(event.type) && "message_delete".equals(event.name)) {//删除消息
                    handleDeleteNode(event);
                } else if (EventType.MessageChangedTypeUpdate.name().equals(event.type)) {//更新消息
                    handleUpdateMsg(event);
                } else if (EventType.ExternalMessageChangedTypeUpdate.name().equals(event.type)) {//外部信息变化
                    handleExternalMsgUpdate(event);
                } else if (EventType.MessageChangedTypeRecall.name().equals(event.type)) {
                    handleDeleteNode(event);
                }
            } else if (nodeType == 1) {
                // Events that match no branch are ignored without reaching the page listener.
                if (EventType.NodeChangedTypeUpdate.name().equals(event.type)) {//更新会话
                    handleUpdateSession(event);
                } else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "session_delete".equals(event.name)) {//删除会话
                    handleDeleteSession(event);
                } else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "clearSessionUnRead".equals(event.name)) {//清除会话未读
                    handleClearSessionUnread(event);
                } else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "updateSessionSummary".equals(event.name)) {//更新会话摘要
                    updateSessionSummary(event);
                }

            }
        }

        /**
         * Clears unread counts held by DataManager and then reloads through refresh. Whether
         * refresh succeeds or fails, the page gets the event and the channel gets an updateSession
         * event.
         */
        private void handleClearSessionUnread(Event<?> event) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    mDataManager.clearIMUnread();
                    refresh(new GetResultListener<Void, Void>() {
                        @Override
                        public void onError(String errCode, String errMsg, Void _t) {
                            updateEvent();
                        }

                        @Override
                        public void onSuccess(Void data, Void _t) {
                            updateEvent();

                        }

                        // Posts updateSession with arg1 clearSessionUnRead and empty content. For
                        // nodeType 1 providers this arrives as a node update with nothing to
                        // apply, so only the notify and page event happen.
                        private void updateEvent() {
                            mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                                @Override
                                public void notifyDataSetChanged() {
                                    if (null != mOutEventListener) {
                                        mOutEventListener.onEvent(event);
                                    }
                                    Event updateEvent = new Event();
                                    updateEvent.type = EventType.NodeChangedTypeUpdate.name();
                                    updateEvent.name = "updateSession";
                                    updateEvent.arg1 = "clearSessionUnRead";
                                    updateEvent.content = new ArrayList<>();
                                    EventChannelSupport eventChannel = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                                    eventChannel.postEvent(updateEvent);
                                }
                            });
                        }
                    });
                }
            });

        }

        /**
         * Removes the event's nodes by code; an empty or null content list leaves the list
         * untouched and the page is not notified.
         */
        private void handleDeleteNode(final Event<?> event) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    List<ContentNode> nodeList = (List<ContentNode>) event.content;
                    if (null != nodeList && !nodeList.isEmpty()) {
                        removeData(nodeList);
                        mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if (mOutEventListener != null) {
                                    mOutEventListener.onEvent(event);
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * After removal, session_delete_refresh is posted with the same nodes. Its name is not
         * session_delete, so NodeEventListener does not route it back into this handler.
         */
        private void handleDeleteSession(final Event<?> event) {
            mScheduler.run(new BaseMsgRunnable() {

                @Override
                public void execute() {
                    final List<ContentNode> nodeList = (List<ContentNode>) event.content;
                    if (null != nodeList && !nodeList.isEmpty()) {
                        removeData(nodeList);
                        mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if (null != mOutEventListener) {
                                    mOutEventListener.onEvent(event);
                                }
                                Event updateEvent = new Event();
                                updateEvent.type = EventType.SessionChangedTypeUpdate.name();
                                updateEvent.name = "session_delete_refresh";
                                updateEvent.content = nodeList;
                                updateEvent.arg1 = "conversation_delete_item";
                                EventChannelSupport eventChannel = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                                eventChannel.postEvent(updateEvent);
                            }
                        });
                    }
                }
            });

        }

        /**
         * External changes only update nodes already known, through the hook chain in updateData,
         * instead of adding them like the new and update message paths do.
         */
        private void handleExternalMsgUpdate(final Event<?> event) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    List<ContentNode> nodeList = (List<ContentNode>) event.content;
                    if (null != nodeList && !nodeList.isEmpty()) {
                        updateData(nodeList);
                        mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if (null != mOutEventListener) {
                                    mOutEventListener.onEvent(event);
                                }
                            }
                        });
                    }
                }
            });
        }

        private void handleUpdateSession(final Event<?> event) {
            updateDataAndPostEvent(event);
        }

        /**
         * New messages and message updates share the add path; DataManager.addData with
         * FetchTypeNew receives both.
         */
        private void handleNewMsg(final Event<?> event) {
            testLog("handleNewMsg", (List<ContentNode>) event.content);
            updateDataAndPostEvent(event);
        }

        private void handleUpdateMsg(final Event<?> event) {
            testLog("handleUpdateMsg", (List<ContentNode>) event.content);
            updateDataAndPostEvent(event);
        }

        /**
         * Filters the event's nodes and adds those that fit the current list. Session nodes must
         * be inside the loaded page and match the list type, and sessions that no longer match are
         * removed. The page is then notified, and a channel update is posted only for a
         * clearSessionUnRead name.
         */
        private void updateDataAndPostEvent(final Event<?> event) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    List<ContentNode> nodeList = (List<ContentNode>) event.content;
                    if (null != nodeList && !nodeList.isEmpty()) {
                        List<ContentNode> currentList = new ArrayList<>();
                        List<ContentNode> sessionToDelete = new ArrayList<>();

                        ContentNode currentEarliest = mDataManager.getOldData(new NodeChecker() {
                            @Override
                            public boolean check(ContentNode node) {
                                return isIndexNode(node);
                            }
                        });

                        // Same cutoff as updateSessionSummary: 0 when no index node exists, so
                        // every session then passes the age test.
                        long timePoint = currentEarliest == null ? 0 : currentEarliest.getSortKey();
                        for (ContentNode node : nodeList) {
                            boolean isCurrentList = true;
                            if (mFilter != null) {
                                if (!mFilter.check(node)) {
                                    isCurrentList = false;
                                }
                            }
                            if (isCurrentList) {
                                if (node.isSessionNode() && node.getEntityData() instanceof SessionModel) {//如果这个节点是session node
                                    //如果会话节点的sortKey小于当前界面的最旧会话时间戳则不更新
                                    if (mLoadingDataType != LoadingDataType.LoadingStaredSession && timePoint > 0 && node.getSortKey() < timePoint){
                                        isCurrentList = false;
                                        MessageLog.d(TAG, "don't update session");
                                    }
                                    if (isCurrentList) {
                                        switch (mLoadingDataType) {
                                            case LoadingUnReadDataFlag:
                                                SessionModel session = (SessionModel) node.getEntityData();
                                                int readNumber = 0;
                                                if (session.getLocalData() != null && session.getLocalData().containsKey("nonReadNumber")) {
                                                    readNumber = ValueUtil.getInteger(session.getLocalData(), "nonReadNumber");
                                                } else if (session.getSessionData() != null) {
                                                    readNumber = ValueUtil.getInteger(session.getSessionData(), "nonReadNumber");
                                                }
                                                if (readNumber > 0) {
                                                    currentList.add(node);
                                                } else {
                                                    sessionToDelete.add(node);
                                                }
                                                break;
                                            case LoadingStaredSession:
                                                SessionModel data = (SessionModel) node.getEntityData();
                                                boolean curSessionStared = SessionTagsUtil.curSessionTagStar(data);
                                                if (curSessionStared) {
                                                    currentList.add(node);
                                                } else {
                                                    sessionToDelete.add(node);
                                                }
                                                break;
                                            default:
                                                currentList.add(node);
                                                break;
                                        }

                                    }
                                } else {
                                    // Nodes that are not sessions, such as messages, skip the age
                                    // and type tests and are added whenever mFilter accepts them.
                                    currentList.add(node);
                                }
                            }
                        }
                        if (!currentList.isEmpty()) {
                            MessageLog.d(TAG, "NodeDataProvider receive event, currentNodeId = "
                                    + mChatInfo.getNodeCode());
                            addData(currentList, FetchType.FetchTypeNew);
                        }

                        if (!sessionToDelete.isEmpty()) {
                            removeData(sessionToDelete);
                        }
                    }

                    mDataManager
                            .notifyDataSetChanged(new RefreshToAdapter() {
                                @Override
                                public void notifyDataSetChanged() {
                                    if (null != mOutEventListener) {
                                        mOutEventListener.onEvent(event);
                                    }
                                    EventType eventType = EventType.NodeChangedTypeUpdate;
                                    // Reposting only for clearSessionUnRead keeps updateSession
                                    // events, which this handler also receives, from being posted
                                    // again.
                                    if (eventType.name().equals(event.type) && event.name.equals("clearSessionUnRead")) {
                                        Event updateEvent = new Event();
                                        updateEvent.type = eventType.name();
                                        updateEvent.name = "updateSession";
                                        updateEvent.content = event.content;
                                        EventChannelSupport eventChannel = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                                        eventChannel.postEvent(updateEvent);
                                    }
                                }
                            });

                }
            });


        }


    }

    /**
     * Replaces any previous page listener; passing null stops page events without touching the
     * channel registration.
     */
    public void setEventListener(EventListener eventListener) {
        this.mOutEventListener = eventListener;
    }


    public void setPagingMode(int pagingMode) {
        this.mPagingMode = pagingMode;
    }

    /**
     * Synchronous form of the code lookup. In non-debug builds it returns null when there is no
     * chat info, so callers must handle null.
     */
    public Code getNodeCode() {
        if (null != mChatInfo) {
            return mChatInfo.getNodeCode();
        }
        if (Env.isDebug()) {
            throw new IllegalStateException("currentNodeId and chatInfo both null");
        }
        return null;
    }

    public void setAppendNewMode(int appendNewMode) {
        mDataManager.setAppendNewMode(appendNewMode);
    }

    /**
     * Applied to every batch in onProcessData and to every event node in the update paths; null
     * lets every node through.
     */
    public void setNodeFilter(NodeChecker nodeChecker) {
        mFilter = nodeChecker;
    }


    /**
     * Changes which node counts as the earliest for cursors and the event cutoff. It does not
     * filter what is shown.
     */
    public void setIndexChecker(NodeChecker nodeChecker) {
        this.mIndexChecker = nodeChecker;
    }

}
