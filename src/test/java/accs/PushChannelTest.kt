/*
 * Runs the push channel's start task and sync service under Robolectric. The start task binds the
 * seller from registerSellerProviders to the default push client, and a logout clears that
 * binding. The sync service class named in the endpoint config must be declared, and it must pass
 * a push's data to registered listeners. registerSellerProviders, which the retry test shares,
 * writes to the global runtime, and restore puts that state back after each test.
 */
package accs

import android.app.Application
import android.content.ComponentName
import android.content.Context
import app.config.endpoints.AccsEndpointConfig
import appcontext.AppContextHolder
import com.bralelix.common.config.EnvConfig
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.utils.LogoutType
import com.taobao.accs.ACCSClient
import com.taobao.accs.base.AccsDataListener
import com.taobao.accs.base.TaoBaseService
import env.AppInfoProvider
import env.ConfigProvider
import env.EnvProvider
import env.RuntimeManager
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import shared.lib.app.core.middleware.agoo.ListenerHub
import org.robolectric.RuntimeEnvironment

/** The push channel's start task binds the seller to the push client; a logout unbinds them; its sync service hands data on. */
@RunWith(RobolectricTestRunner::class)
class PushChannelTest {
    /**
     * Snapshots of the global runtime, taken when the test instance is built and before any test
     * changes them.
     */
    private val wasInitialized = RuntimeManager.initialized
    private val savedProviders = HashMap(RuntimeManager.getInstance().providers)

    @After
    fun restore() {
        RuntimeManager.getInstance().providers.clear()
        RuntimeManager.getInstance().providers.putAll(savedProviders)
        RuntimeManager.initialized = wasInitialized
    }

    @Test
    fun startBindsTheSellerAndLogoutUnbinds() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setAppContext(app)
        registerSellerProviders(app)

        // The binding is asserted right after the task returns.
        com.bralelix.app.optimize.startup.tasks.InitAccsAgoo().run(app, HashMap())
        val client = ACCSClient.getAccsClient("default")
        assertEquals("seller-1", client.boundUser)

        // A logout by the user, sent through the user callbacks, must clear the same client's
        // bound user.
        UserCallbackManager.instance.notifyLogout(LogoutType.USER_BEHAVIOR)
        assertNull(client.boundUser)
    }

    /** The service that the push set-up names for "ae-lz-sync" is declared and hands a push's data to the listeners. */
    @Test
    fun syncServiceHandsDataToTheListeners() {
        val app = RuntimeEnvironment.getApplication()
        // The service's class name comes from the endpoint config's override for the sync id. The
        // !! operator fails the test when there is no override.
        val serviceName = AccsEndpointConfig().overrides["ae-lz-sync"]!!
        // This lookup throws when the manifest declares no such service, so it also checks the
        // declaration.
        val info = app.packageManager.getServiceInfo(ComponentName(app, serviceName), 0)
        val received = ArrayList<String>()
        ListenerHub.getAccsListenerRegistry().addListener(object : AccsDataListener {
            override fun onData(serviceId: String?, userId: String?, dataId: String?, data: ByteArray?, extraInfo: TaoBaseService.ExtraInfo?) {
                // Records each push as its service id, data id and text, joined by colons.
                received.add("$serviceId:$dataId:${String(data!!)}")
            }
            // The other callbacks are left empty, since only onData is checked.
            override fun onBind(serviceId: String?, errorCode: Int, extraInfo: TaoBaseService.ExtraInfo?) {}
            override fun onUnbind(serviceId: String?, errorCode: Int, extraInfo: TaoBaseService.ExtraInfo?) {}
            override fun onResponse(serviceId: String?, dataId: String?, errorCode: Int, response: ByteArray?, extraInfo: TaoBaseService.ExtraInfo?) {}
            override fun onSendData(serviceId: String?, dataId: String?, errorCode: Int, extraInfo: TaoBaseService.ExtraInfo?) {}
            override fun onConnected(connectInfo: TaoBaseService.ConnectInfo?) {}
        })
        // Creates the declared class as a TaoBaseService; asSubclass throws if the class is not
        // one.
        val service = Robolectric.buildService(Class.forName(info.name).asSubclass(TaoBaseService::class.java)).create().get()
        service.onData("ae-lz-sync", "seller-1", "d1", "hello".toByteArray(), null)
        // Exactly one push must have reached the listener, with its fields as they were sent.
        assertEquals(listOf("ae-lz-sync:d1:hello"), received)
    }
}

/** The runtime's providers as the app's start registers them, for the seller "seller-1" (the push tests' set-up). */
internal fun registerSellerProviders(app: Application) {
    // Marks the runtime as started, which the retry test shows the start task needs.
    RuntimeManager.initialized = true
    RuntimeManager.getInstance().application = app
    val providers = RuntimeManager.getInstance().providers
    // The environment is online with the network ready, and debug mode, logging and the enabled
    // flag are off, with no params.
    providers[EnvProvider::class.java] = object : EnvProvider {
        override fun getContext(): Context = app
        override fun getEnvConfig() = EnvConfig.ONLINE
        override fun isDebugMode() = false
        override fun isEnabled() = false
        override fun isNetworkReady() = true
        override fun isLogEnabled() = false
        override fun getParams() = emptyMap<String, String>()
    }
    providers[AppInfoProvider::class.java] = object : AppInfoProvider {
        override fun getContext(): Context = app
        override fun getAppName() = "seller"
        override fun getAppVersion() = "1.0"
        override fun getAppId() = "1"
        override fun getAppKey() = "app-key"
        override fun getAppSecret() = ""
    }
    // getTtid returns seller-1, the same id that the push tests expect to find bound.
    providers[ConfigProvider::class.java] = object : ConfigProvider {
        override fun getContext(): Context = app
        override fun isFeatureOn() = false
        override fun getChannel() = ""
        override fun getTtid() = "seller-1"
        override fun getUtdid() = ""
        override fun getSource() = ""
        override fun getVersionName() = "1.0"
    }
}
