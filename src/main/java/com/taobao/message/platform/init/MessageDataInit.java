/*
 * Tracks, per identifier, whether the local message data has been initialized, and starts
 * initialization through the tree engine when it has not. Status lives in an in-memory map backed
 * by SharedPreferences. INITING is kept in memory only, success is persisted, and failure is
 * persisted only by reInit. Every init overload ends in the five-argument init. That init returns
 * true only when the data is already usable; otherwise it starts or skips an asynchronous init and
 * returns false. initImpl collects sync items from task 1, sets up sync queues for them, then
 * posts a success or failure event.
 */
package com.taobao.message.platform.init;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.ReInitHandler;
import com.taobao.message.sync.datasource.SyncDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息数据初始化
 *
 */

public class MessageDataInit {
    private static final String TAG = "IM_MessageDataInit";
    /**
     * Cache of status per identifier. A missing entry is loaded from SharedPreferences with
     * INIT_FAILED as the default, so an identifier never seen before starts as failed.
     */
    private static Map<String, Integer> initStatus = new HashMap<>();
    private static final int INIT_FAILED = 2;
    private static final int INIT_SUCCESS = 3;
    private static final int INITING = 1;

    /**
     * 检查DB数据是否已经初始化
     *
     * @return true 数据已经初始化, false 未
     */
    public static boolean isInitSuccess(@NonNull String identifier) {
        return getInitStatus(identifier) == INIT_SUCCESS;
    }

    /**
     * 初始化
     *
     * @return true 可用
     */
    public static boolean init(@NonNull String identifier) {
        return init(identifier, false, false);
    }

    /**
     * 初始化
     *
     * @param sync
     * true 激活主动拉消息； false 不激活
     * @return true 可用
     */
    public static boolean init(@NonNull String identifier, boolean sync, boolean checkSyncData) {
        // Uses fromType 6 and no callback.
        return init(identifier, sync, 6, null, checkSyncData);
    }

    /**
     * 重新初始化
     *
     * @return true 可用，false 不可用
     */
    public static boolean reInit(@NonNull String identifier, ReInitHandler.Callback callback) {
        MessageLog.e(TAG, "beginReInit");
        //已初始化成功的状态先重置为失败
        if (getInitStatus(identifier) == INIT_SUCCESS) {
            setInitStatus(identifier, INIT_FAILED, true);
        }

        // After the reset the status is never INIT_SUCCESS, so this call either starts a new init
        // or returns false because one is running. Either way reInit returns false and never
        // triggers a sync.
        return init(identifier, false, callback);
    }

    /**
     * 初始化
     *
     * @param sync 是否同步,true 激活主动拉消息； false 不激活
     * @return true 可用
     */
    public static boolean init(@NonNull String identifier, boolean sync, int fromType) {
        return init(identifier, sync, fromType, null, false);
    }

    public static boolean init(@NonNull String identifier, boolean sync, ReInitHandler.Callback callback) {
        return init(identifier, sync, 6, callback, false);
    }

    /**
     * 初始化
     *
     * @param sync 是否同步,true 激活主动拉消息； false 不激活
     * @return true 可用
     */
    public static boolean init(@NonNull String identifier, boolean sync, int fromType, ReInitHandler.Callback callback, boolean checkSyncData) {
        MessageLog.d(TAG, "begin init identifier = " + identifier);
        Integer status = getInitStatus(identifier);
        MessageLog.d(TAG, "init status = " + status);
        // With checkSyncData set and the account logged in, a cached success is downgraded locally
        // to INIT_FAILED when no sync data types are initialized for the namespace, account type
        // and user. The call then falls through and starts a fresh init.
        if (status == INIT_SUCCESS) {
            try {
                if (checkSyncData) {
                    //仅判断INIT_SUCCESS不够，还需检查sync数据类型是否已初始化
                    if (Login.isLogin(identifier)) {
                        int appkey = ConfigManager.getInstance().getEnvParamsProvider().getNamespace(identifier);
                        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
                        String userId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
                        if (SyncDataSource.getInstance().getInitSuccessSyncDataTypes(appkey, accountType, userId).isEmpty()) {
                            MessageLog.d(TAG, "init status = success but sync data is error");
                            status = INIT_FAILED;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception during the check is logged and the cached status is kept, so the
                // call still counts as a success.
                MessageLog.e(TAG, e);
            }
        }
        if (status == INIT_SUCCESS) {
            MessageLog.d(TAG, "init status == success");
            // sync only takes effect on the success path. The pull runs on a background thread
            // with the caller's fromType.
            if (sync) {
                Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        MessageSyncFacade.getInstance().syncByIdentifier(identifier, fromType);
                    }
                });

            }
            return true;
        }
        // This unlocked check is a fast path. The same test is repeated under the class lock, so
        // two callers cannot both start initImpl.
        if (status == INITING) {
            MessageLog.w(TAG, "init status == initing");
            return false;
        }
        synchronized (MessageDataInit.class) {
            if (getInitStatus(identifier) == INITING) {
                MessageLog.w(TAG, "init status == initing");
                return false;
            }
            // INITING is not persisted, so a process restart during init reads the last persisted
            // state instead of staying in INITING.
            setInitStatus(identifier, INITING, false);
            // initImpl only submits the task. Its outcome arrives later through postSuccessEvent
            // or postFailedEvent, which is why this path returns false.
            initImpl(identifier, callback);
        }
        return false;
    }

    /**
     * 初始化
     */
    private static void initImpl(@NonNull final String identifier) {
        initImpl(identifier, null);
    }

    private static void initImpl(@NonNull final String identifier, final ReInitHandler.Callback callback) {
        postInitingEvent(identifier);
        CallContext callContext = CallContext.obtain(identifier);
        Task task = Task.obtain(1, NodeConstant.IM_NODE_CODE);
        // Task 1 runs on the IM node with a 120000 ms timeout. onData may fire several times, and
        // each non-empty batch is added to cacheData before onCompleted acts on them.
        Module.getInstance().get(TreeEngine.class, identifier).execute(task, new TaskObserver<List<SyncItem>>() {
            private List<SyncItem> cacheData = new ArrayList<>();

            @Override
            public void onCompleted() {
                MessageLog.d(TAG, identifier + "=>INIT_NODE onComplete(), cacheData =" + cacheData);
                if (cacheData != null && !cacheData.isEmpty()) {
                    try {
                        //补充同步任务
                        String userId = Login.getUserId(identifier);
                        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
                        // For each item, a sync queue is initialized and a sync is started for its
                        // namespace. An exception skips the remaining items. In debug builds it is
                        // rethrown; otherwise it is logged and the code still takes the success
                        // path below.
                        for (SyncItem item : cacheData) {
                            MessageSyncFacade.getInstance().initSyncQueue(item.getSyncNamespace(), accountType, userId, item.getSyncDataType(), item.getSyncId(), 1);
                            MessageSyncFacade.getInstance().sync(item.getSyncNamespace(), accountType, userId, 3);
                        }

                    } catch (Exception e) {
                        if (Env.isDebug()) {
                            throw e;
                        } else {
                            //非debug环境只记录日志，不崩溃
                            MessageLog.e(TAG, e);
                        }
                    }
                } else {
                    MessageLog.e(TAG, identifier + "=>INIT_NODE cacheData is null!!!!!");
                    // An empty result while logged in counts as failure, and the callback gets
                    // onError. When logged out, an empty result counts as success.
                    if (Login.isLogin(identifier)) {
                        //login状态，cachaData为空，初始化失败
                        if (callback != null) {
                            callback.onError("INIT_NODE_EMPTY", identifier + "=>INIT_NODE cacheData is empty", "");
                        }
                        postFailedEvent(identifier);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onCompleted();
                }
                postSuccessEvent(identifier);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extra) {
                MessageLog.e(TAG, identifier + "=>INIT_NODE on error()" + errorCode + ", " + errorMsg);
                if (callback != null) {
                    callback.onError(errorCode, errorMsg, "");
                }
                // Any engine error ends as a failure held only in memory, so the next init call
                // tries again.
                postFailedEvent(identifier);
            }

            @Override
            public void onData(List<SyncItem> data, DataInfo extra) {
                MessageLog.d(TAG, identifier + "=>INIT_NODE onData(" + data + ")");
                if (data != null && data.size() > 0) {
                    cacheData.addAll(data);
                }
            }
        }, 120000L, callContext);
    }

    /**
     * Static synchronized methods share the class lock with the block in init, so the INITING
     * check and update cannot interleave with other status reads or writes.
     */
    private static synchronized Integer getInitStatus(@NonNull String identifier) {
        Integer status = initStatus.get(identifier);
        if (status == null) {
            status = SharedPreferencesUtil.getIntSharedPreference(getSpKey(identifier), INIT_FAILED);
            initStatus.put(identifier, status);
        }
        return status;
    }

    private static synchronized void setInitStatus(@NonNull String identifier, int status, boolean sp) {
        initStatus.put(identifier, status);
        if (sp) {
            SharedPreferencesUtil.addIntSharedPreference(getSpKey(identifier), status);
        }
    }

    private static String getSpKey(@NonNull String identifier) {
        // The key is the fixed prefix plus the identifier, e.g. identifier "abc" gives
        // message_data_init_abc.
        return "message_data_init_" + identifier;
    }

    private static void postInitingEvent(@NonNull String identifier) {
        final Event<String> event = new Event<>();
        event.type = EventType.DataInitEventType.name();
        event.name = "data_initing";
    }

    private static void postSuccessEvent(@NonNull String identifier) {
        // Success is persisted and set before the event is posted, so a listener reacting to
        // data_init_success already sees isInitSuccess return true.
        setInitStatus(identifier, INIT_SUCCESS, true);
        final Event<String> event = new Event<>();
        event.type = EventType.DataInitEventType.name();
        event.name = "data_init_success";
        Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(event);
    }

    private static void postFailedEvent(@NonNull String identifier) {
        // Failure is kept in memory only. After a restart the status comes back from the last
        // persisted value.
        setInitStatus(identifier, INIT_FAILED, false);
        final Event<String> event = new Event<>();
        event.type = EventType.DataInitEventType.name();
        event.name = "data_init_failed";
        Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(event);
    }
}
