package accs

import android.content.Context
import appcontext.AppContextHolder
import com.bralelix.app.optimize.startup.tasks.InitAccsAgoo
import com.bralelix.common.config.EnvConfig
import com.taobao.accs.ACCSClient
import env.AppInfoProvider
import env.ConfigProvider
import env.EnvProvider
import env.RuntimeManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A push start that failed in its set-up runs again on the next start (a class of its own: the push manager starts once a process). */
@RunWith(RobolectricTestRunner::class)
class AccsInitRetryTest {
    private val wasInitialized = RuntimeManager.initialized
    private val savedProviders = HashMap(RuntimeManager.getInstance().providers)

    @After
    fun restore() {
        RuntimeManager.getInstance().providers.clear()
        RuntimeManager.getInstance().providers.putAll(savedProviders)
        RuntimeManager.initialized = wasInitialized
    }

    @Test
    fun aStartThatFailedBeforeTheEnvironmentWasReadyBindsTheSellerOnTheNextStart() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setAppContext(app)
        RuntimeManager.initialized = false
        assertThrows(RuntimeException::class.java) { InitAccsAgoo().run(app, HashMap()) }

        RuntimeManager.initialized = true
        RuntimeManager.getInstance().application = app
        val providers = RuntimeManager.getInstance().providers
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
        providers[ConfigProvider::class.java] = object : ConfigProvider {
            override fun getContext(): Context = app
            override fun isFeatureOn() = false
            override fun getChannel() = ""
            override fun getTtid() = "seller-1"
            override fun getUtdid() = ""
            override fun getSource() = ""
            override fun getVersionName() = "1.0"
        }

        InitAccsAgoo().run(app, HashMap())
        assertEquals("seller-1", ACCSClient.getAccsClient("default")?.boundUser)
    }
}
