/*
 * Holds the state of one chat session, keyed by an identifier: its node code, the converted
 * ConversationDO and the peer Account. Each is loaded lazily and then cached in a volatile field.
 * The node code comes from the constructor or from opening the session through SessionDatasource.
 * getConversationDO builds on the node code by running a TreeEngine task, and both account lookups
 * read the conversation's target map. Once startObserveConversation registers a NodeEventListener,
 * node updates for this session replace the cached ConversationDO and are passed to observers on
 * the main thread, while the star and colour-tag requests write any returned tags back into the
 * local session store.
 */
package com.taobao.message.platform.dataprovider;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.platform.mtop.sessiontags.SessionTagStarRequest;
import com.taobao.message.platform.mtop.sessiontags.SessionTagUnStarRequest;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.profile.remote.ProfileRemoteInterface;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default chat info, keeps the ConversationDO of the current session and refreshes it on node change events.
 */
public class DefaultChatInfo implements IChatInfo {
    private static final String TAG = "DefaultChatInfo";
    /**
     * Node code of the session. It is null until the first constructor supplies it or getNodeCode
     * resolves it; once set, getNodeCode answers from it at once and never opens the session
     * again.
     */
    private volatile Code mCode = null;
    /**
     * Cached conversation, set by getConversationDO or by a matching node update. Both
     * setSessionTagStar variants need it non-null to read the session id.
     */
    private volatile ConversationDO mConversationDO = null;

    /**
     * Cached peer account. Once set, both account getters return it without any lookup.
     */
    private volatile Account mAccount = null;

    /**
     * The one in-flight listener handed to onPrepareData. Non-null means a lookup is already
     * running, so later getNodeCode calls only queue their callback. It is reset to null when the
     * lookup ends, whether it succeeds or fails.
     */
    private GetResultListener<Code, Void> mProxyListener = null;

    /**
     * Callbacks waiting for the node code. Guarded by the DefaultChatInfo monitor, and drained and
     * cleared when the proxy listener completes.
     */
    private List<GetResultListener<Code, Void>> mListeners = new ArrayList<GetResultListener<Code, Void>>();

    /**
     * Non-null while the node listener exists. Its presence makes startObserveConversation
     * register only once and lets cancelObserveConversation find what to remove.
     */
    private EventListener mGlobalEventListener;

    /**
     * Arguments for SessionDatasource.openSession, used only when the node code must be resolved.
     */
    private int mToAccountType;
    private String mToAccountId;
    private int mSessionType;

    /**
     * Key used to look up the per-identifier EventChannelSupport, TreeEngine and data sources.
     */
    private String mIdentifier;
    
    /**
     * Posts observer notifications to the main looper.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the main-thread loop can iterate while observers are added or removed from
     * other threads.
     */
    private List<EventListener> mConversationObservers = new CopyOnWriteArrayList<>();

    public DefaultChatInfo(Code nodeCode, @NonNull String identifier) {
        // When nodeCode is non-null, getNodeCode returns it directly and never calls
        // onPrepareData, so the -1/null session arguments are not read.
        this(nodeCode, -1, null, -1, identifier);
    }

    public DefaultChatInfo(int toAccountType, String toAccountId, int sessionType, @NonNull String identifier) {
        // Starts without a node code; the first getNodeCode call opens the session with these
        // values to resolve it.
        this(null, toAccountType, toAccountId, sessionType, identifier);
    }

    private DefaultChatInfo(Code mCode, int toAccountType, String toAccountId, int sessionType, @NonNull String identifier) {
        MessageLog.d(TAG, "DefaultChatInfo()");
        this.mCode = mCode;
        this.mToAccountType = toAccountType;
        this.mToAccountId = toAccountId;
        this.mSessionType = sessionType;
        this.mIdentifier = identifier;
    }

    @Override
    public void destroy() {
        // Only drops the conversation observers. The event-channel listener stays registered until
        // cancelObserveConversation runs.
        mConversationObservers.clear();
    }

    /**
     * Does no work; observation starts only through startObserveConversation.
     */
    @Override
    public void start() {

    }

    @Override
    public void startObserveConversation() {
        // The listener object is created even when no EventChannelSupport exists for the
        // identifier, and later calls see it as already set and skip registration.
        if (mGlobalEventListener == null) {
            mGlobalEventListener = new NodeEventListener();
            EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
            if (eventChannelSupport != null) {
                MessageLog.d(TAG , "NodeDataProvider-EventChannelSupport hashCode: "+ eventChannelSupport.hashCode() + "mIdentifier: "+mIdentifier);
                eventChannelSupport.addEventListener(mGlobalEventListener);
            }
        }
    }

    @Override
    public void addConversationObserver(@Nullable EventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        // Duplicates are ignored, so each observer gets a given update once.
        if (mConversationObservers.contains(eventListener)) {
            return;
        }
        mConversationObservers.add(eventListener);
    }

    @Override
    public void removeConversationObserver(@Nullable EventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        mConversationObservers.remove(eventListener);
    }

    @Override
    public void cancelObserveConversation() {
        if (mGlobalEventListener != null) {
            EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
            if (eventChannelSupport != null) {
                eventChannelSupport.removeEventListener(mGlobalEventListener);
            }
            // Cleared even when the channel is missing, so a later startObserveConversation
            // creates and registers a new listener.
            mGlobalEventListener = null;
        }
    }

    @Override
    public Code getNodeCode() {
        // Returns null until the code is known; unlike the callback overload, it never starts a
        // lookup.
        return mCode;
    }

    @Override
    public void getNodeCode(GetResultListener<Code, Void> callback) {
        // The monitor makes the mCode check, the queueing and the proxy creation one atomic step,
        // so concurrent callers share a single onPrepareData request.
        synchronized (this) {
            // Fast path: the callback runs synchronously on the caller's thread while the lock is
            // held.
            if (mCode != null) {
                if (callback != null) {
                    callback.onSuccess(mCode, null);
                }
                return;
            }

            if (callback != null) {
                mListeners.add(callback);
            }

            // Only the first waiting caller starts a lookup. For example, three calls made before
            // the session opens queue three callbacks and trigger one openSession.
            if (mProxyListener == null) {
                mProxyListener = new GetResultListener<Code, Void>() {
                    @Override
                    public void onSuccess(Code code, Void volt) {
                        // A null code is turned into an error with null arguments, so waiters
                        // never receive a null code.
                        if (code == null) {
                            this.onError(null, null, null);
                        } else {
                            // Stores the code and notifies every queued callback under the same
                            // lock. A concurrent getNodeCode either joins the queue before it is
                            // drained or sees mCode already set.
                            synchronized (DefaultChatInfo.this) {
                                mCode = code;
                                Iterator iterator = mListeners.iterator();
                                while (iterator.hasNext()) {
                                    GetResultListener<Code, Void> callback = (GetResultListener<Code, Void>) iterator.next();
                                    callback.onSuccess(mCode, volt);
                                }
                                mListeners.clear();
                                // Clearing the proxy resets the lookup state. After success, mCode
                                // short-circuits any further calls anyway.
                                mProxyListener = null;
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo, Void refObject) {
                        synchronized (DefaultChatInfo.this) {
                            Iterator iterator = mListeners.iterator();
                            while (iterator.hasNext()) {
                                GetResultListener<Code, Void> callback = (GetResultListener<Code, Void>) iterator.next();
                                callback.onError(errorCode, errorInfo, refObject);
                            }
                            mListeners.clear();
                            // After a failure mCode stays null, so the next getNodeCode call
                            // queues afresh and starts a new lookup.
                            mProxyListener = null;
                        }
                    }
                };
                // Called while holding the lock. If openSession answers synchronously, the proxy
                // re-enters the same monitor, which Java's reentrant synchronized blocks allow.
                onPrepareData(mProxyListener);
            }
        }
    }

    /**
     * Subscribed to the event channel. It passes node updates and three named session updates to
     * handleNotifyChatInfo; other events are ignored.
     */
    public class NodeEventListener implements EventListener {
        private NodeEventListener() {
        }

        @Override
        public void onEvent(Event<?> event) {
            // event.type holds the enum constant's name string, so it is compared with name().
            if (EventType.NodeChangedTypeUpdate.name().equals(event.type)) {
                handleNotifyChatInfo(event);
            } else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "session_delete".equals(event.name)) {
                handleNotifyChatInfo(event);
            } else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "clearSessionUnRead".equals(event.name)) {
                handleNotifyChatInfo(event);
            } else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "updateSessionSummary".equals(event.name)) {
                handleNotifyChatInfo(event);
            }
        }
    }

    private void handleNotifyChatInfo(Event<?> eventInner) {
        // Content is cast to a list of ContentNode; null or empty content ends handling here.
        final List<ContentNode> contents = (List<ContentNode>) eventInner.content;
        if (contents == null || contents.isEmpty()) {
            return;
        }
        handleSessionEvent(eventInner);
    }

    private void handleSessionEvent(@NonNull Event<?> eventInner) {
        // Only node-update events go further. The session_delete, clearSessionUnRead and
        // updateSessionSummary events accepted by NodeEventListener stop here.
        if (!EventType.NodeChangedTypeUpdate.name().equals(eventInner.type)) {
            return;
        }
        final List<ContentNode> contents = (List<ContentNode>) eventInner.content;
        if (contents == null || contents.isEmpty()) {
            return;
        }
        // Resolves this session's node code first, possibly opening the session, so the event's
        // nodes can be matched against it.
        getNodeCode(new GetResultListener<Code, Void>() {
            @Nullable
            private ContentNode filterCurrentNode(List<ContentNode> contents, Code currentNodeCode) {
                if (contents == null || contents.isEmpty() || currentNodeCode == null) {
                    return null;
                }
                // Returns the first node whose code equals this session's code; nodes of other
                // sessions are ignored.
                for (ContentNode node : contents) {
                    if (currentNodeCode.equals(node.getNodeCode())) {
                        return node;
                    }
                }
                return null;
            }

            // If the node code cannot be resolved, the event is dropped.
            @Override
            public void onError(String error, String message, Void data) {

            }

            @Override
            public void onSuccess(Code currentNodeCode, Void data) {
                ContentNode currentNode = filterCurrentNode(contents, currentNodeCode);
                //是否是当前会话的事件
                if (currentNode != null
                        && currentNode.isSessionNode()
                        && currentNode.getEntityData() != null
                        && currentNode.getEntityData() instanceof SessionModel) {
                    // The cache is refreshed even when there are no observers, so a later
                    // getConversationDO returns the updated conversation.
                    mConversationDO = SessionConverter.convert((SessionModel) currentNode.getEntityData());
                    if (mConversationObservers.isEmpty()) {
                        return;
                    }
                    // Observers run on the main thread. The event reads mConversationDO when the
                    // runnable executes, so it may carry a newer value if another update landed in
                    // between.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Observers receive a SessionChangedTypeUpdate event named
                            // updateTargetSession whose content is the converted conversation.
                            Event event = Event.obtain(EventType.SessionChangedTypeUpdate.name(), "updateTargetSession", mConversationDO);
                            for (EventListener listener : mConversationObservers) {
                                listener.onEvent(event);
                            }
                        }
                    });
                }
            }
        });
    }


    private void onPrepareData(@NonNull final GetResultListener<Code, Void> callback) {
        // Without a SessionDatasource for the identifier, the lookup fails at once with "sdk init
        // error" and nothing is opened.
        SessionDatasource sessionDataSource = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier);
        if (sessionDataSource == null) {
            if (callback != null) {
                callback.onError("sdk init error", "", null);
            }
            return;
        }
        final CallContext callContext = CallContext.obtain(mIdentifier);
        // The SessionModel returned by openSession supplies the node code; its other data is not
        // kept here.
        sessionDataSource.openSession(mToAccountType, mToAccountId, mSessionType, new GetResultListener<SessionModel, Object>() {
            @Override
            public void onSuccess(SessionModel sessionModel, Object ref) {
                // A null model is reported as an error with empty code and message, which the
                // proxy passes on to every waiter.
                if (sessionModel == null) {
                    callback.onError("","",null);
                }else {
                    callback.onSuccess(sessionModel.getNodeCode(),null);
                }
            }

            @Override
            public void onError(String error, String message, Object data) {
                callback.onError(error,message,null);
            }
        }, callContext);
    }

    @Override
    public void getConversationDO(GetResultListener<ConversationDO, Void> conversationDOGetResultListener) {
        // A cached conversation is returned synchronously; otherwise the node code is resolved
        // first and the tree engine is queried.
        if (mConversationDO != null) {
            if (conversationDOGetResultListener != null) {
                conversationDOGetResultListener.onSuccess(mConversationDO, null);
            }
            return;
        }
        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void aVoid) {
                // A task of type 2 is run on the session's node code. Results arrive through
                // onData, and onCompleted judges them.
                Task task = Task.obtain(2, code);
                CallContext callContext = CallContext.obtain(mIdentifier);
                TreeEngine treeEngine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                treeEngine.execute(task, new TaskObserver<List<ContentNode>>() {
                    // Collects nodes across all onData calls, keyed by node code, so repeated
                    // deliveries of the same node collapse into one entry.
                    Map<Code, ContentNode> nodeCodeMap = new HashMap<Code, ContentNode>();

                    @Override
                    public void onCompleted() {
                        // Exactly one distinct node is expected. With zero or several, debug
                        // builds throw and other builds report error -1 with the map contents.
                        if (nodeCodeMap.size() != 1) {
                            if (Env.isDebug()) {
                                throw new IllegalStateException("nodeCodeMap = " + nodeCodeMap.toString());
                            } else {
                                if (conversationDOGetResultListener != null) {
                                    conversationDOGetResultListener.onError("-1", "nodeCodeMap = " + nodeCodeMap.toString(), null);
                                }
                            }
                        } else {
                            // The single node must be a session node holding a SessionModel. It is
                            // converted and cached before the listener is told, so later calls hit
                            // the cache.
                            ContentNode node = nodeCodeMap.values().iterator().next();
                            if (node.isSessionNode() && node.getEntityData() != null && node.getEntityData() instanceof SessionModel) {
                                mConversationDO = SessionConverter.convert((SessionModel) node.getEntityData());
                                if (conversationDOGetResultListener != null) {
                                    conversationDOGetResultListener.onSuccess(mConversationDO, null);
                                }
                            } else {
                                if (conversationDOGetResultListener != null) {
                                    conversationDOGetResultListener.onError("-1", "node.EntityData = " + node.getEntityData(), null);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(String error, String message, Object data) {
                        if (conversationDOGetResultListener != null) {
                            conversationDOGetResultListener.onError(error, message, null);
                        }
                    }

                    @Override
                    public void onData(List<ContentNode> contentNodes, DataInfo dataInfo) {
                        // onData may run more than once. Each batch is merged into the map, and a
                        // node replaces an earlier one with the same code.
                        if (contentNodes != null) {
                            Iterator iterator = contentNodes.iterator();
                            while (iterator.hasNext()) {
                                ContentNode node = (ContentNode) iterator.next();
                                nodeCodeMap.put(node.getNodeCode(), node);
                            }
                        }
                    }
                }, callContext);
            }

            @Override
            public void onError(String s, String s1, Void aVoid) {
                // Node-code failures are passed through with their original code and message.
                if (conversationDOGetResultListener != null) {
                    conversationDOGetResultListener.onError(s, s1, aVoid);
                }
            }
        });

    }

    @Override
    public void getAccountInfo(GetResultListener<Account, Void> getResultListener) {
        // The account comes from the cache, or else from the local account store using the
        // conversation's target.
        if (mAccount != null) {
            if (getResultListener != null) {
                getResultListener.onSuccess(mAccount, null);
            }
            return;
        }
        getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onError(String code, String info, Void refObject) {
                if (getResultListener != null) {
                    getResultListener.onError(code, info, refObject);
                }
            }

            @Override
            public void onSuccess(ConversationDO conversationDO, Void refObject) {
                // Needs the target map; a missing conversation or target is reported as -1.
                if (conversationDO == null || conversationDO.target == null) {
                    if (getResultListener != null) {
                        getResultListener.onError("-1", "data or data.target is null", null);
                    }
                } else {
                    List<AccountQueryDTO> uniqueList = new ArrayList<>();
                    // -1 is the default when userAccountType is absent. Either that or an empty
                    // targetId ends with an error before any store is queried.
                    int accountType = ValueUtil.getInteger(conversationDO.target, "userAccountType", -1);
                    String accountId = ValueUtil.getString(conversationDO.target, "targetId");
                    if (TextUtils.isEmpty(accountId) || accountType == -1) {
                        if (getResultListener != null) {
                            getResultListener.onError("-1", "accountType or accountId is invalid", null);
                        }
                        return;
                    }
                    // One query entry is sent, so the lookup is expected to yield exactly one
                    // account.
                    uniqueList.add(new AccountQueryDTO(accountType, accountId));
                    CallContext callContext = CallContext.obtain(mIdentifier);
                    AccountDatasource accountDataSource = DataSourceManager.getInstance().get(AccountDatasource.class ,mIdentifier);
                    // Local-only lookup, called synchronously on whichever thread delivered the
                    // conversation.
                    List<Account> accountList = accountDataSource.getAccountsWithQueryDTOLocal(uniqueList, callContext);
                    // A null list and a list whose size is not one are both reported as "local
                    // account is null".
                    if (accountList == null || accountList.size() != 1) {
                        if (getResultListener != null) {
                            getResultListener.onError("-1", "local account is null", null);
                        }
                    } else {
                        mAccount = accountList.get(0);
                        if (getResultListener != null) {
                            getResultListener.onSuccess(mAccount, null);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getAccountInfoRealTime(final GetResultListener<Account, Void> getResultListener) {
        // Same cache and target checks as getAccountInfo, but the remote profile service is asked
        // first and the local store is the fallback.
        if (mAccount != null) {
            if (getResultListener != null) {
                getResultListener.onSuccess(mAccount, null);
            }
            return;
        }
        getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onError(String code, String info, Void refObject) {
                if (getResultListener != null) {
                    getResultListener.onError(code, info, refObject);
                }
            }

            @Override
            public void onSuccess(ConversationDO conversationDO, Void refObject) {
                if (conversationDO == null || conversationDO.target == null) {
                    if (getResultListener != null) {
                        getResultListener.onError("-1", "data or data.target is null", null);
                    }
                } else {
                    // Final, so the remote callbacks can reuse the same query list and call
                    // context for the local fallback.
                    final List<AccountQueryDTO> uniqueList = new ArrayList<>();
                    int accountType = ValueUtil.getInteger(conversationDO.target, "userAccountType", -1);
                    String accountId = ValueUtil.getString(conversationDO.target, "targetId");
                    if (TextUtils.isEmpty(accountId) || accountType == -1) {
                        if (getResultListener != null) {
                            getResultListener.onError("-1", "accountType or accountId is invalid", null);
                        }
                        return;
                    }
                    uniqueList.add(new AccountQueryDTO(accountType, accountId));
                    final CallContext callContext = CallContext.obtain(mIdentifier);
                    ProfileRemoteInterface accountInterface = DataSourceManager.getInstance().get(ProfileRemoteInterface.class, mIdentifier);
                    accountInterface.queryAccounts(uniqueList, new GetResultListener<List<Account>, Object>() {
                        @Override
                        public void onSuccess(List<Account> accountList, Object ref) {
                            //如果不是只有一个帐号,本地帐号兜底
                            if (accountList == null || accountList.size() != 1) {
                                // Anything but exactly one remote account falls back to the local
                                // store, which must also give exactly one.
                                AccountDatasource accountDataSource = DataSourceManager.getInstance().get(AccountDatasource.class, mIdentifier);
                                List<Account> localAccount = accountDataSource.getAccountsWithQueryDTOLocal(uniqueList, callContext);
                                if (localAccount == null || localAccount.size() != 1) {
                                    if (getResultListener != null) {
                                        getResultListener.onError("-1", "local account is null", null);
                                    }
                                } else {
                                    mAccount = localAccount.get(0);
                                    if (getResultListener != null) {
                                        getResultListener.onSuccess(mAccount, null);
                                    }
                                }
                            } else {
                                // A single remote account goes to the listener without being
                                // stored in mAccount; only accounts from the local fallback are
                                // cached.
                                if (getResultListener != null) {
                                    getResultListener.onSuccess(accountList.get(0), null);
                                }
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorInfo, Object o) {
                            //如果远程接口错误,本地帐号兜底
                            AccountDatasource accountDataSource = DataSourceManager.getInstance().get(AccountDatasource.class, mIdentifier);
                            // The remote error code is not passed on; the local lookup decides the
                            // outcome.
                            List<Account> localAccount = accountDataSource.getAccountsWithQueryDTOLocal(uniqueList, callContext);
                            if (localAccount == null || localAccount.size() != 1) {
                                if (getResultListener != null) {
                                    getResultListener.onError("-1", "local account is null", null);
                                }
                            } else {
                                mAccount = localAccount.get(0);
                                if (getResultListener != null) {
                                    getResultListener.onSuccess(mAccount, null);
                                }
                            }
                        }
                    },callContext);
                }
            }
        });
    }

    @Override
    public void setSessionTagStar(final GetResultListener<Void, Void> getResultListener, boolean isStar) {
        // Needs a loaded conversation for its session id. Without one, the listener gets an error
        // with all-null arguments.
        if (mConversationDO == null) {
            getResultListener.onError(null, null, null);
            return;
        }
        String api = "";
        Map<String, Object> params = null;
        // Star and unstar differ only in the request class and the configured API name key.
        if (isStar) {
            SessionTagStarRequest request = new SessionTagStarRequest();
            api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("session_view_star");
            request.setSessionId(mConversationDO.sessionCode.getId());
            request.setAPI_NAME(api);
            params = request.toRequestMap();
        } else {
            SessionTagUnStarRequest request = new SessionTagUnStarRequest();
            api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("session_view_unstar");
            request.setAPI_NAME(api);
            request.setSessionId(mConversationDO.sessionCode.getId());
            params = request.toRequestMap();
        }
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IWorkThreadResultListener() {
            @Override
            public void onResult(int resultCode, Map<String, Object> result) {
                // Only resultCode 200 counts as success. A 200 with a null or empty result map
                // reports nothing to the listener.
                if(resultCode == 200){
                    if (result != null && !result.isEmpty()){
                        String responseData = result.get("responseData").toString();
                        // 更新网络数据到本地
                        if (!TextUtils.isEmpty(responseData)){
                            // The response body is parsed as a SessionModel. Any tags in its
                            // sessionData are written to the local store before success is
                            // reported.
                            SessionModel sessionModel = JSON.parseObject(responseData, SessionModel.class);
                            if (sessionModel != null && sessionModel.getSessionData() != null) {
                                String tags = sessionModel.getSessionData().get("tags");
                                if (!TextUtils.isEmpty(tags)) {
                                    saveTagsToLocal(sessionModel, tags);
                                }
                            }
                        }

                        getResultListener.onSuccess(null, null);
                    }
                }else {
                    if(result != null && !result.isEmpty()){
                        // A non-200 result reports the map's responseCode as text, or UN-KNOW when
                        // the map is null or empty.
                        String responseCode = String.valueOf(result.get("responseCode"));
                        getResultListener.onError(responseCode, null, null);
                    }else {
                        getResultListener.onError("UN-KNOW", null, null);
                    }
                }
            }
        });
    }

    @Override
    public void setSessionTagStar(final GetResultListener<Void, Void> getResultListener, String addTagCode, String delTagCode) {
        if (mConversationDO == null) {
            getResultListener.onError(null, null, null);
            return;
        }
        String api = "";

        // The configured API name is used when present; a missing or empty entry falls back to a
        // fixed colour-tag API name.
        String colorApi = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("session_view_color_tag");
        if(TextUtils.isEmpty(colorApi)){
            api = "mtop.global.im.seller.app.sessionview.colortag";
        }else {
            api = colorApi;
        }
        // Request envelope fields; the business payload goes as JSON text under requestData.
        Map<String, Object> params = new HashMap<>();
        params.put("apiVersion", "1.0");
        params.put("apiName", api);
        params.put("needEcode", true);
        params.put("needSession", true);
        params.put("requestMode", "post");

        // Carries the session id, the tag codes to add and remove, and the access key and token
        // taken from Env.
        JSONObject object = new JSONObject();
        object.put("sessionId", mConversationDO.sessionCode.getId());
        object.put("addTagCode", addTagCode);
        object.put("delTagCode", delTagCode);
        object.put("accessKey", Env.getMtopAccessKey());
        object.put("accessToken", Env.getMtopAccessToken());
        params.put("requestData", object.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IWorkThreadResultListener() {
            @Override
            public void onResult(int resultCode, Map<String, Object> result) {
                if(resultCode == 200){
                    if (result != null && !result.isEmpty()){
                        // Same success handling as the star variant: parse the SessionModel, store
                        // any returned tags, then report success.
                        String responseData = result.get("responseData").toString();
                        // 更新网络数据到本地
                        if (!TextUtils.isEmpty(responseData)){
                            SessionModel sessionModel = JSON.parseObject(responseData, SessionModel.class);
                            if (sessionModel != null && sessionModel.getSessionData() != null) {
                                String tags = sessionModel.getSessionData().get("tags");
                                if (!TextUtils.isEmpty(tags)) {
                                    saveTagsToLocal(sessionModel, tags);
                                }
                            }
                        }
                        getResultListener.onSuccess(null, null);
                    }
                }else {
                    if(result != null && !result.isEmpty()){
                        // Unlike the star variant, errors report retCode and retMsg.
                        // String.valueOf turns a missing entry into the text "null".
                        String errorCode = String.valueOf(result.get("retCode"));
                        String errorInfo = String.valueOf(result.get("retMsg"));
                        getResultListener.onError(errorCode, errorInfo, null);
                    }else {
                        getResultListener.onError("UN-KNOW", null, null);
                    }
                }
            }
        });
    }

    private boolean saveTagsToLocal(SessionModel sessionModel, String newTags) {
        // Builds one change record for this session that replaces its whole sessionData map, with
        // the tags entry overwritten by newTags.
        List<ChangedRecoder> recoders = new ArrayList<>();
        ChangedRecoder recoder = new ChangedRecoder();
        recoder.setEntryCode(sessionModel.getSessionCode());
        recoder.setChangedTime(System.currentTimeMillis());
        // A null map is replaced by a new one so the tags entry can still be written.
        Map<String, String> sessionData = sessionModel.getSessionData();
        if (sessionData == null) {
            sessionData = new HashMap<>();
        }
        sessionData.put("tags", newTags);
        Map changedDatas = new HashMap();
        // The changed map is keyed by the field name sessionData, which holds the updated map.
        changedDatas.put("sessionData", sessionData);
        recoder.setChangedMap(changedDatas);
        recoders.add(recoder);
        SessionDatasource sessionDataSource = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier);
        // Returns updateSessions' result; both callers ignore it and report success regardless.
        return sessionDataSource.updateSessions(recoders, null);
    }
}
