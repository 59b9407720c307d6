/*
 * Brings up the messaging platform for each account identifier and tracks which identifiers are
 * ready. injectDependency hands the caller's adapters to ConfigManager. start wires the event
 * channels, chat manager, data sources, tree engine and message service for each identifier. At
 * the end of each identifier's setup, start marks it ready in initStatus and, under the shared
 * lock, fires and discards the listeners that checkMessageDataInit queued while it was not ready.
 * The checkMessageDataInit overloads forward to MessageDataInit only once that flag is set, and
 * preLoadSession does nothing until a TreeEngine is registered for the identifier.
 */
package com.taobao.message.platform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.ModuleEntry;
import com.taobao.message.msgboxtree.debug.DatabaseDump;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.platform.eventlistener.MessageDataSourceEventListener;
import com.taobao.message.platform.eventlistener.NodeEventChannelSupport;
import com.taobao.message.platform.eventlistener.NodeEventListenerManager;
import com.taobao.message.platform.eventlistener.PlatformEventListenerManager;
import com.taobao.message.platform.eventlistener.SessionDataSourceEventListener;
import com.taobao.message.platform.eventlistener.forward.MessageChangedTypeNewOnlyCodeForward;
import com.taobao.message.platform.eventlistener.forward.NodeChangedTypeUpdateForward;
import com.taobao.message.platform.init.MessageDataInit;
import com.taobao.message.platform.manager.impl.ChatManagerImpl;
import com.taobao.message.platform.service.impl.MessageServiceImpl;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.impl.AccountDatasourceImpl;
import com.taobao.message.profile.remote.ProfileRemoteInterface;
import com.taobao.message.profile.remote.impl.ProfileRemoteImpl;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.SessionDatasource;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageInitializer {

    private static final String TAG = "IM_MessageInitializer";

    /**
     * Ready flag per identifier. Only start writes it, always with true, so a missing key means
     * not yet initialized. Reads and the write happen under lock so they pair with listener
     * registration.
     */
    private static Map<String, Boolean> initStatus = new ConcurrentHashMap<>();

    /**
     * Guards the check-and-register of listeners against start's mark-and-notify step, so a
     * listener is either queued before notification runs or sees the ready flag.
     */
    private static final Object lock = new Object();

    /**
     * Listeners waiting per identifier, held through soft references so queued callers can still
     * be collected; a collected one is skipped at notification. The inner ArrayList is only
     * touched under lock.
     */
    private static Map<String, List<SoftReference<MessageInitListener>>> initListener = new ConcurrentHashMap<>();

    /**
     * Set only by the two-argument injectDependency when its module provider is non-null; start
     * calls its initExternal once, after all identifiers, if it is set.
     */
    private static PlatformExternalProvider mPlatformExternalProvider;

    /**
     * Returns false until start has marked the identifier ready; after that it calls
     * MessageDataInit.init on each call and returns what init reports.
     */
    public static boolean checkMessageDataInit(String identifier) {
        Boolean init;
        synchronized (lock) {
            init = initStatus.get(identifier);
        }
        if(init != null && init) {
            return MessageDataInit.init(identifier);
        }
        return false;
    }

    /**
     * Same readiness gate, but it forwards preInitOnly and passes false as the third argument,
     * whereas start itself calls init with true, true.
     */
    public static boolean checkMessageDataInit(String identifier, boolean preInitOnly) {
        Boolean init;
        synchronized (lock) {
            init = initStatus.get(identifier);
        }
        if(init != null && init) {
            return MessageDataInit.init(identifier, preInitOnly, false);
        }
        return false;
    }

    /**
     * Queues a one-shot callback and returns false when the identifier is not ready yet; the
     * callback later fires from start. If the identifier is already ready, init runs directly and
     * nothing is queued.
     */
    public static boolean checkMessageDataInit(String identifier, MessageInitListener initListener) {
        MessageLog.d(TAG, "checkMessageDataInit:", identifier);
        Boolean init;
        synchronized (lock) {
            init = MessageInitializer.initStatus.get(identifier);
        }
        boolean result;
        if(init != null && init) {
            result = MessageDataInit.init(identifier);
        } else {
            // Re-read under the lock, because start may have set the flag after the first read.
            // Since start notifies and clears the list inside the same lock, a listener added here
            // is never left behind after notification has already run.
            synchronized (lock) {
                init = MessageInitializer.initStatus.get(identifier);
                if (init == null || !init) {
                    List<SoftReference<MessageInitListener>> list = MessageInitializer.initListener.get(identifier);
                    if(list == null) {
                        list = new ArrayList<>();
                        MessageInitializer.initListener.put(identifier, list);
                    }
                    list.add(new SoftReference(initListener));
                }
                result = false;
            }
            // Reached when start finished between the two reads; init runs now instead of queuing
            // the listener.
            if (init != null && init) {
                result = MessageDataInit.init(identifier);
            }
        }
        MessageLog.d(TAG, "checkMessageDataInit:", identifier, " result:", result);
        return result;
    }

    /**
     * A null moduleProvider leaves any earlier external provider in place.
     */
    public static void injectDependency(@NonNull DependencyProvider provider, ModuleExtendProvider moduleProvider) {
        injectDependency(provider);
        if (moduleProvider != null ) {
            mPlatformExternalProvider = moduleProvider.getPlatformExternalProvider();
        }
    }


    /**
     * Passes the providers of the given DependencyProvider to the ConfigManager.
     */
    public static void injectDependency( @NonNull DependencyProvider provider) {

        ConfigManager.getInstance().setEnvParamsProvider(provider.getEnvParamsProvider());
        MessageLog.d(TAG, "injectDependency provider.getEnvParamsProvider()" + provider.getEnvParamsProvider());

        ConfigManager.getInstance().setLogAdapter(provider.getLogAdapter());

        ConfigManager.getInstance().setLoginAdapter(provider.getLoginAdapter());

        ConfigManager.getInstance().setTimeProvider(provider.getTimeProvider());

        ConfigManager.getInstance().setKvStoreProvider(provider.getKVStoreProvider());

        ConfigManager.getInstance().setConfigurableInfoProvider(provider.getConfigurableInfoProvider());

        ConfigManager.getInstance().setMultiLanguageProvider(provider.getMultiLanguageProvider());

        ConfigManager.getInstance().setMonitorAdapter(provider.getMonitorProvider());

        ConfigManager.getInstance().setMessageUTTrackProvider(provider.getMessageUTTrackProvider());

        ConfigManager.getInstance().setPriviVelStoreProvider(provider.getPriviVelStoreProvider());

        ConfigManager.getInstance().setMsgUIParamsProvider(provider.getMsgUIParamsProvider());

        ConfigManager.getInstance().setUtTrackProvider(provider.getUTTrackProvider());
    }

    /**
     * Runs a preload task for the newest sessions of the IM node.
     */
    public static void preLoadSession(String identifier) {
        MessageLog.d(TAG, "pre load session:", identifier);
        TreeEngine treeEngine = Module.getInstance().get(TreeEngine.class, identifier);
        // No TreeEngine means the identifier has not been set up, so the preload is skipped
        // silently.
        if(treeEngine == null){
            return;
        }
        ListData listData = new ListData();
        listData.setCursor(-1L);
        listData.setFetchType(FetchType.FetchTypeNew);
        listData.setPageSize(Env.pageSize());
        listData.setPagingMode(0);
        // Runs on the IM node with no callback, so the caller gets no result; the CallContext
        // carries the identifier to the task.
        treeEngine.execute(Task.obtain(PlatformTaskType.EXTENT_PRELOAD_SESSION, NodeConstant.IM_NODE_CODE,listData), null, CallContext.obtain(identifier));
    }

    /**
     * Initializes the platform modules for each identifier and notifies the waiting listeners.
     */
    public static boolean start(@Nullable List<String> toInitList) {
        long start = System.currentTimeMillis();
        // A null list becomes empty: no identifier is set up, but the external init and the timing
        // track below still run and true is returned.
        if (toInitList == null) {
            toInitList = new ArrayList<>();
        }
        MessageLog.d(EventChannelSupport.class.getSimpleName(), "开始初始化..." + toInitList.size());
        for(String identifier : toInitList) {
            MessageLog.d(EventChannelSupport.class.getSimpleName(), "当前的账号：..." + identifier);
            // The event channel is created only once per identifier, so calling start again does
            // not add the two forwarders a second time.
            EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, identifier);
            if (eventChannelSupport == null) {
                PlatformEventListenerManager platformEventListenerManager = new PlatformEventListenerManager();
                Module.getInstance().register(EventChannelSupport.class, identifier, platformEventListenerManager);
                platformEventListenerManager.addEventListener(new MessageChangedTypeNewOnlyCodeForward(identifier));
                platformEventListenerManager.addEventListener(new NodeChangedTypeUpdateForward(identifier));
            }
            // Re-fetched so the log shows whichever instance is registered, whether new or
            // pre-existing.
            EventChannelSupport mEventChannelSupport = Module.getInstance().get(EventChannelSupport.class, identifier);
            if (mEventChannelSupport != null) {
                MessageLog.d(EventChannelSupport.class.getSimpleName(), "MessageInitializer-" + EventChannelSupport.class.getSimpleName() + " hashCode: " + mEventChannelSupport.hashCode() + "mIdentifier: " + identifier);
            }
            // ChatManager here and the message service below are registered anew on every start
            // call, unlike the event channel.
            Module.getInstance().register(com.taobao.message.platform.manager.ChatManager.class, identifier, new ChatManagerImpl());
            RippleManager.init(identifier);

            DataSourceManager.getInstance().register(AccountDatasource.class, identifier, new AccountDatasourceImpl(identifier));
            DataSourceManager.getInstance().register(ProfileRemoteInterface.class, identifier, new ProfileRemoteImpl(identifier));
            // These lookups are used without a null check, so MessageDatasource and
            // SessionDatasource must already be registered for this identifier when this line
            // runs.
            DataSourceManager.getInstance().get(MessageDatasource.class, identifier).addEventListener(new MessageDataSourceEventListener(identifier));
            DataSourceManager.getInstance().get(SessionDatasource.class, identifier).addEventListener(new SessionDataSourceEventListener(identifier));

            // The helper reads the repositories and TreeEngine right after prepare, and configures
            // the engine before ModuleEntry.start runs.
            ModuleEntry.prepare(identifier);
            DefaultConfigHelper defaultConfigHelper = new DefaultConfigHelper(
                    Module.getInstance().get(MessageRepository.class, identifier),
                    Module.getInstance().get(SessionRepository.class, identifier),
                    Module.getInstance().get(NodeRepository.class, identifier),
                    identifier);
            defaultConfigHelper.config(
                    Module.getInstance().get(TreeEngine.class, identifier));
            ModuleEntry.start(identifier);

            // The engine is dereferenced directly here; its tree backs the node event channel.
            TreeEngine treeEngine = Module.getInstance().get(TreeEngine.class, identifier);
            NodeEventChannelSupport nodeEventChannelSupport = new NodeEventListenerManager(treeEngine.getTree());
            Module.getInstance().register(NodeEventChannelSupport.class, identifier, nodeEventChannelSupport);

            ServiceBus.getInstance().register(BaseMessageService.class, identifier, new MessageServiceImpl(identifier));
            // The flag flips only after every module and service for the identifier is registered,
            // so a caller that sees it ready finds them in place. Listeners run inside the lock,
            // on the thread that called start.
            synchronized (lock) {
                MessageLog.d(TAG, "MessageDataInit finish", identifier);
                initStatus.put(identifier, true);
                List<SoftReference<MessageInitListener>> list = initListener.get(identifier);
                if (list != null && list.size() > 0) {
                    for(SoftReference<MessageInitListener> listener: list) {
                        MessageInitListener l = listener.get();
                        if(l != null) {
                            l.onInitSuccess();
                        }
                    }
                }
                // The list is dropped after one pass, so each queued listener is notified at most
                // once; later callers see the flag instead.
                initListener.remove(identifier);
            }
            // Full data init runs after the ready flag is set and the listeners have been
            // notified.
            MessageDataInit.init(identifier, true, true);
            // In debug builds the identifier's database is packed and uploaded after setup.
            if (Env.isDebug()) {
                DatabaseDump dataBaseDump = new DatabaseDump();
                dataBaseDump.packAndUpload(identifier);
            }
        }

        if (mPlatformExternalProvider != null) {
            mPlatformExternalProvider.initExternal();
        }
        //track for monitor
        long initConsume = System.currentTimeMillis() - start;
        ImMonitorTrackUtil.trackIMSdkInit(initConsume);
        return true;
    }

    public static boolean reset(List<String> identifiers) {
        return true;
    }

    /**
     * Callback queued through checkMessageDataInit; it is called after start finishes the
     * identifier's setup, while start holds the lock.
     */
    public interface MessageInitListener{
        public void onInitSuccess();
    }
}
