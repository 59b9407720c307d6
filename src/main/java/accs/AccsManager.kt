/*
 * Starts the ACCS push client once per process and ties its running state to the user's login.
 * init chooses an environment number from network and log flags. It builds the client config and
 * endpoint overrides from that number, then starts the client and the Agoo push service. Finally
 * it registers a login/logout handler that restarts or stops the same client instance.
 */
package accs

import android.os.SystemClock
import app.accs.AccsClientFacade
import app.accs.AEAccsClientConfig as AccsConfig
import app.config.endpoints.AccsEndpointConfig
import app.holder.ListenerHolder
import app.push2.PushDispatcher
import launch.BaseService as ServiceLocator
import com.bralelix.seller.android.push.service.PushService
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType
import com.taobao.accs.AccsClientConfig
import com.taobao.accs.AccsException
import com.taobao.agoo.ICallback
import env.AppInfoProvider
import env.EnvProvider
import env.RuntimeManager
import perflog.PerfLogger
import seller.user.callback.AccountActions
import seller.user.callback.CompletionCallback
import java.util.concurrent.atomic.AtomicBoolean

object AccsManager {
    /**
     * Shared with init's early return, so later calls do nothing once a setup has fully completed.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Single client instance, also handed to LogoutHandler so that login and logout act on the
     * same connection.
     */
    private val accsClient = AccsClientFacade()

    @Synchronized
    @Throws(AccsException::class)
    fun init() {
        // Calls are serialised. The flag is set only after setup completes, so if setup throws,
        // a later call runs setup again.
        if (initialized.get()) {
            return
        }

        val startAt = SystemClock.elapsedRealtime()
        // The endpoint config is also registered with ListenerHolder before its hosts and
        // overrides are read.
        val accsEndpointConfig = AccsEndpointConfig().apply {
            ListenerHolder.getInstance().setListener(this)
        }
        val networkReady = RuntimeManager.getProvider(EnvProvider::class.java).isNetworkReady()
        val logEnabled = RuntimeManager.getProvider(EnvProvider::class.java).isLogEnabled()
        // The first matching flag wins: networkReady gives 0 even when logging is on; with the
        // network not ready and logging on the result is 2; otherwise it is 1.
        val env = when {
            networkReady -> 0
            logEnabled -> 2
            else -> 1
        }
        // The same env number selects both hosts, the in-app host by code and the channel host by
        // index.
        val clientConfig = AccsClientConfig.Builder()
            .setTag("default")
            .setAppKey(RuntimeManager.getProvider(AppInfoProvider::class.java).getAppKey())
            .setConfigEnv(env)
            .setInappHost(accsEndpointConfig.getStringByCode(env))
            .setChannelHost(accsEndpointConfig.getStringByIndex(env))
            .build()
        // The override map is passed together with an array of its own keys, both read from the
        // same endpoint config.
        val accsConfig = AccsConfig(
            clientConfig,
            accsEndpointConfig.getOverrides(),
            accsEndpointConfig.getOverrides()
                .keys
                .toList()
                .toTypedArray(),
        )
        // The client is initialised before the listener is registered and before it is started, so
        // bind callbacks reach AccsBindListener from the first start.
        accsClient.init(accsConfig)
        accsClient.registerListener(AccsBindListener())
        accsClient.start()

        // Agoo starts only if a PushService instance is found; otherwise this step is skipped.
        ServiceLocator.getServiceInstance(PushService::class.java)?.initAgoo()

        UserCallbackManager.instance.addCallback(LogoutHandler(accsClient))
        // Set only after the logout handler is added, so a failed setup never leaves the flag set.
        initialized.set(true)

        PerfLogger.debug(
            "AccsAgooInit",
            "init cost: ${SystemClock.elapsedRealtime() - startAt}"
        )
    }

    /**
     * Restarts the client on login and stops it on logout, forwarding the caller's completion
     * callback when one is given.
     */
    class LogoutHandler(
        private val accsClient: AccsClientFacade,
    ) : AccountActions {
        override fun login(userInfo: LoginInfo, shop: ShopItem, completionCallback: CompletionCallback?) {
            accsClient.start(completionCallback?.let(::CompletionCallbackAdapter))
        }

        override fun logout(
            logoutType: LogoutType,
            next: LoginInfo?,
            nextShop: ShopItem?,
            completionCallback: CompletionCallback?,
        ) {
            // The stop is requested first, and the push state is cleared right away without
            // waiting for the callback.
            accsClient.stop(completionCallback?.let(::CompletionCallbackAdapter))
            PushDispatcher.getInstance().clearPushState(0)
        }
    }

    /**
     * Reports success and failure alike as completion, so callers learn only that the operation
     * ended and not how.
     */
    class CompletionCallbackAdapter(
        private val callback: CompletionCallback,
    ) : ICallback() {
        override fun onSuccess() {
            callback.onCompleted()
        }

        override fun onFailure(errorCode: String?, errorMsg: String?) {
            callback.onCompleted()
        }
    }
}
