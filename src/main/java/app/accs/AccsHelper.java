/*
 * Connects the app to the ACCS push channel and Agoo device registration, and reports each step to
 * registered AccsListener objects. init() must run first: it sets the environment and AMDC domain,
 * initializes ACCSClient and stores the client that bindApp, bindUser and unbindUser use.
 * bindDevice registers the device and, on success, sets an alias from the ConfigProvider ttid. A
 * 200 reply to bindApp, delivered through appReceiver, leads to bindUser, which binds the user and
 * sets the alias. unbindUser reverses both steps. Most listener notices fire only in the main
 * process, but registration, alias and remove-alias failures reach listeners in every process.
 */
package app.accs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.ProcessHelper;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import amdc.AmdcHelper;
import appcontext.AppContextHolder;
import env.ConfigProvider;
import env.RuntimeManager;

public class AccsHelper {
    /**
     * Supplies the service map for appReceiver, plus the client config and AMDC domain that init()
     * reads.
     */
    public AEAccsClientConfig config;

    /**
     * Stays null until init() runs; bindUserWithCallback and unbindUser check for null, but
     * bindApp calls it directly.
     */
    public ACCSClient accsClient;
    /**
     * Loops over this list see a snapshot, because it is a CopyOnWriteArrayList, so a listener
     * added while callbacks are running is not notified in the current pass.
     */
    public CopyOnWriteArrayList<AccsListener> listeners;

    /**
     * 接受外部通道服务端下发的消息，包括绑定与解绑
     */
    public IAppReceiver appReceiver = new IAppReceiver() {

        @Override
        public Map<String, String> getAllServices() {
            // Returns the config's service map unchanged; getService looks up single ids in the
            // same map.
            return config.getAccsServices();
        }

        @Override
        public String getService(String serviceId) {
            return config.getAccsServices().get(serviceId);
        }

        @Override
        public void onBindApp(int errorCode) {
            String countryAlias = getUserId();
            Logger2.debug("AccsTaobaoHelper", "onBindApp" + "errorCode:" + errorCode + ",AgooHelper.countryAlias:" + countryAlias);
            // Listener notices in this receiver go out only when the current process is the main
            // process, so other processes only log the result.
            if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
                for (AccsListener listener : getListeners()) {
                    listener.onBindCodeError(errorCode);
                }
            }

            //绑定App返回200时，如果userId/countryAlias不为空，则绑定一次用户
            if (errorCode == 200 && !TextUtils.isEmpty(countryAlias)) {
                // Passes false, so this is a non-forced bind; bindUser also sets the alias, so one
                // 200 reply leads to both accsClient.bindUser and TaobaoRegister.setAlias.
                bindUser(false);
            }
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            Logger2.debug("AccsTaobaoHelper", "onBindUser" + "errorCode" + errorCode);
            if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
                for (AccsListener listener : getListeners()) {
                    listener.onUserBindFailed(userId, errorCode);
                }
            }
        }

        @Override
        public void onUnbindApp(int errorCode) {
            Logger2.debug("AccsTaobaoHelper", "onUnbindApp" + "errorCode" + errorCode);
            if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
                for (AccsListener listener : getListeners()) {
                    listener.onBindRetry(errorCode);
                }
            }
        }

        @Override
        public void onUnbindUser(int errorCode) {
            Logger2.debug("AccsTaobaoHelper", "onUnbindUser" + "errorCode" + errorCode);
            if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
                for (AccsListener listener : getListeners()) {
                    listener.onServiceError(errorCode);
                }
            }
        }

        @Override
        public void onData(String userId, String dataId, byte[] data) {
        }

        @Override
        public void onSendData(String arg0, int arg1) {
        }
    };

    public AccsHelper(AEAccsClientConfig config) {
        this.config = config;
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * 绑定app
     */
    public void bindApp(@NonNull String ttid) {
        Logger2.debug("AccsTaobaoHelper", "bindApp" + ", ttid:" + ttid);

        if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
            for (AccsListener listener : getListeners()) {
                listener.onUnbindStart();
            }
        }

        // The reply arrives later through appReceiver.onBindApp rather than as a return value.
        accsClient.bindApp(ttid, appReceiver);
    }

    public final List<AccsListener> getListeners() {
        return listeners;
    }

    /**
     * 绑定device
     */
    public void bindDevice(@NonNull String ttid) throws AccsException {
        String appKey = config.getAccsClientConfig().getAppKey();
        Logger2.debug("AccsTaobaoHelper", "bindDevice" + ":" + appKey + ",ttid:" + ttid);

        if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
            for (AccsListener listener : getListeners()) {
                listener.onStart();
            }
        }

        // The result comes back asynchronously through the IRegister methods below, so bindDevice
        // returns before registration finishes.
        TaobaoRegister.register(AppContextHolder.getContext(), "default", appKey, null, ttid, new IRegister() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger2.debug("AccsTaobaoHelper", "notify- register device success!");
                if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
                    for (AccsListener listener : getListeners()) {
                        listener.onConnected();
                    }
                }
                // Registering the device leads straight into the alias step, which does nothing if
                // the ttid is empty.
                setAlias();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // This loop has no main-process check, so failures reach listeners in every
                // process.
                for (AccsListener listener : getListeners()) {
                    listener.onBindFailed(errorCode, errorMsg);
                }
                Logger2.error("AccsTaobaoHelper", "notify- register device failed! errorCode:" + errorCode + " errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * 设置Alias的结果回调
     */
    public ICallback aliasCallback = new ICallback() {
        @Override
        public void onSuccess() {
            Logger2.debug("AccsTaobaoHelper", "notify- aliasCallback success!");
            // Only a successful alias sends onFinish, and only in the main process.
            if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
                for (AccsListener listener : getListeners()) {
                    listener.onFinish();
                }
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            Logger2.error("AccsTaobaoHelper", "notify- aliasCallback failed!");
            // As with registration failures, alias failures reach listeners in every process.
            for (AccsListener listener : getListeners()) {
                listener.onConnectFailed(code, msg);
            }
        }
    };

    /**
     * 绑定用户
     *
     * @param force 是否强制绑定
     */
    public void bindUser(boolean force) {
        bindUserWithCallback(force, null);
    }

    /**
     * 绑定用户，在原有不带callback的基础上添加额外的callback
     *
     * @param callback 额外的callback
     */
    public void bindUserWithCallback(final boolean force, @Nullable final ICallback callback) {
        // Read once here for the log, the listener notice and the bind; setAliasWithCallback reads
        // it again.
        final String userId = getUserId();
        Logger2.debug("AccsTaobaoHelper", "bindUser" + " userId:" + userId + ",forceBind:" + force);

        if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
            for (AccsListener listener : getListeners()) {
                listener.onForceBind(userId, force);
            }
        }

        // Without a client or a user id the bind is skipped, but the alias step below still runs
        // and returns quietly when the id is empty.
        if (accsClient != null && !TextUtils.isEmpty(userId)) {
            accsClient.bindUser(userId, force);
        }

        setAliasWithCallback(callback);
    }

    @Nullable
    public final String getUserId() {
        // The user id is the ttid held by ConfigProvider, which is the same value bindApp and
        // bindDevice take as their argument.
        return RuntimeManager.getProvider(ConfigProvider.class).getTtid();
    }

    /**
     * 设置Alias
     */
    public final void setAlias() {
        setAliasWithCallback(null);
    }

    /**
     * 设置Alias, 在原有callback的基础上添加额外的callback
     *
     * @param callback 额外callback
     */
    public final void setAliasWithCallback(@Nullable ICallback callback) {
        final String userId = getUserId();
        // With a null or empty id, nothing happens: no listener notice, no alias call, and the
        // extra callback is never called.
        if (!TextUtils.isEmpty(userId)) {
            if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
                for (AccsListener listener : getListeners()) {
                    listener.onBindSuccess();
                }
            }

            // With an extra callback, CallbackPair calls it first and aliasCallback second, so
            // listeners hear the outcome after the caller does.
            ICallback finalCallback = (callback == null) ? aliasCallback : new CallbackPair(callback, aliasCallback);
            TaobaoRegister.setAlias(AppContextHolder.getContext(), userId, finalCallback);
        }

    }

    /**
     * 初始化ACCS
     */
    public void init() throws AccsException {
        AccsClientConfig clientConfig = config.getAccsClientConfig();
        // The environment and AMDC domain are set before ACCSClient.init, and the client is looked
        // up by the config's tag only after init returns.
        ACCSClient.setEnvironment(AppContextHolder.getContext(), clientConfig.getConfigEnv());
        AmdcHelper.setup(config.getAmdcServerDomain());

        Logger2.error("AccsTaobaoHelper", "init, inAppHost = " + clientConfig.getInappHost() + "; channelHost = " + clientConfig.getChannelHost());
        ACCSClient.init(AppContextHolder.getContext(), clientConfig);

        accsClient = ACCSClient.getAccsClient(clientConfig.getTag());
    }

    public void addListener(@Nullable AccsListener listener) {
        // Null and duplicate listeners are ignored; the duplicate check uses equals through
        // contains.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除Alias的结果回调
     */
    public ICallback removeAliasCallback = new ICallback() {
        @Override
        public void onSuccess() {
            Logger2.debug("AccsTaobaoHelper", "notify- removeAliasCallback success!");
            if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
                for (AccsListener listener : getListeners()) {
                    listener.onDisconnected();
                }
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            Logger2.error("AccsTaobaoHelper", "notify- removeAliasCallback failed!, code:" + code + ",msg:" + msg);
            for (AccsListener listener : getListeners()) {
                listener.onUnbindFailed(code, msg);
            }
        }
    };

    public void unbindUser(@Nullable ICallback callback) {
        Logger2.debug("AccsTaobaoHelper", "unbind user called");

        if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
            for (AccsListener listener : getListeners()) {
                // Listeners get the current user id before the unbind starts.
                listener.onUserBound(getUserId());
            }
        }

        // With no client the unbind is skipped, yet onUnbindSuccess still fires and the alias is
        // still removed.
        if (null != accsClient) {
            accsClient.unbindUser();
        }

        if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
            for (AccsListener listener : getListeners()) {
                listener.onUnbindSuccess();
            }
        }

        // Pairs the callbacks the same way setAliasWithCallback does: the caller's callback runs
        // before removeAliasCallback.
        ICallback finalCallBack = (callback == null) ? removeAliasCallback : new CallbackPair(callback, removeAliasCallback);
        TaobaoRegister.removeAlias(AppContextHolder.getContext(), finalCallBack);
    }

    /**
     * 依次回调两个callback
     */
    public static class CallbackPair extends ICallback {
        /**
         * Both are marked non-null, but the constructor does not check them.
         */
        @NonNull
        public final ICallback first, second;

        public CallbackPair(@NonNull ICallback first, @NonNull ICallback second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void onSuccess() {
            // Runs the callbacks in order; if first throws, second is not reached.
            first.onSuccess();
            second.onSuccess();
        }

        @Override
        public void onFailure(String s, String s1) {
            first.onFailure(s, s1);
            second.onFailure(s, s1);
        }
    }
}
