/*
 * Builds one anonymous implementation of each runtime provider interface, registers them all at
 * once with RuntimeManager, then registers page tracking for activities. Most providers hold no
 * state of their own. They answer each call by looking up other providers through
 * RuntimeManager.getProvider, so the environment provider's getEnvConfig decides which host tables
 * the remote-config provider returns and which environment the A/B test provider reports. Because
 * these lookups happen at call time, the providers depend on RuntimeManager.getInstance().init
 * having run. AppConfigHolder is initialised before them, because baseProvider reads from it.
 */
package app.config.endpoints

import android.app.Application
import android.content.Context
import android.text.TextUtils
import activity.PageSpmTracker
import app.abtest2.ABTestConfig
import app.analytics2.UtConfig
import app.availability.PlayServicesAvailability
import app.config4.OrangeInitConfig
import app.config7.AiUiConfigProvider
import app.config7.RuntimeConfigProvider
import app.info.AppVersion
import app.info.DefaultStrings
import app.info.UserAgent
import app.monitor4.TrackUtil
import appconfig.AppConfigHolder
import appcontext.AppContextHolder
import com.alibaba.ut.abtest.UTABEnvironment
import com.bralelix.common.channel.ChannelSdk
import com.bralelix.common.config.EnvConfig
import com.bralelix.seller.user.impl.UserManager
import com.bralelix.service.config.IAppConfig
import com.bralelix.service.utils.Logger2
import com.bralelix.service.utils.ProcessHelper
import com.taobao.orange.OConstant
import env.AppInfoProvider
import env.BaseProvider
import env.ConfigProvider
import env.EnvChecks
import env.EnvProvider
import env.NameProvider
import env.ProviderUtils2
import env.RuntimeManager
import env.ServerProvider
import envswitch.EnvManager

class AppInitializer {

    companion object {

        /**
         * Initialize the runtime.
         */
        @JvmStatic
        fun init(context: Application) {

            // Both DefaultStrings fields get the same placeholder value, and they are assigned
            // before anything is registered with RuntimeManager.
            DefaultStrings.defaultName = "YOUR_APP_KEY"
            DefaultStrings.defaultTag = "YOUR_APP_KEY"

            // Wire up the app config.
            val aiUiConfigProvider = AiUiConfigProvider()
            // This must come before the providers are used, because baseProvider.getAppConfig
            // reads AppConfigHolder.getInstance().appConfig on every call.
            AppConfigHolder.getInstance().init(aiUiConfigProvider.uiProvider, aiUiConfigProvider.appConfig)

            // base config pvodier
            val baseProvider = object : BaseProvider {
                // Each provider below gets its context the same way, by passing itself to
                // ProviderUtils2.getContext.
                override fun getContext(): Context = ProviderUtils2.getContext(this)
                override fun getAppConfig(): IAppConfig = AppConfigHolder.getInstance().appConfig
            }

            // runtime env provider
            val envProvider = object : env.EnvProvider {

                override fun getContext(): Context = ProviderUtils2.getContext(this)

                // The three EnvChecks calls map one-to-one onto flags: isDebugMode is the prepare
                // check, isLogEnabled is the test check and isNetworkReady is the online check.
                // The A/B test environment and the app key read these flags.
                override fun isDebugMode(): Boolean = EnvChecks.isPrepareEnv(this)

                override fun isLogEnabled(): Boolean = EnvChecks.isTestEnv(this)

                // This reads the registered BaseProvider's app config debug flag, so it works only
                // after RuntimeManager.init has registered baseProvider.
                override fun isEnabled(): Boolean = RuntimeManager.getProvider(BaseProvider::class.java).appConfig.isDebug

                override fun isNetworkReady(): Boolean = EnvChecks.isOnlineEnv(this)

                override fun getEnvConfig(): EnvConfig {
                    // The environment index stored by EnvManager chooses the EnvConfig only when
                    // the debug flag is on. Otherwise the result is fixed to ONLINE. For example,
                    // with isDebug false, getProbeHosts below always yields the three ONLINE
                    // hosts.
                    return if (isEnabled) {
                        EnvConfig.valueOf(EnvManager.getInstance().getEnvIndex(context))
                    } else {
                        EnvConfig.ONLINE
                    }
                }

                override fun getParams(): Map<String, String> {
                    // LinkedHashMap keeps insertion order, so the keys come out as debug, loginId,
                    // flavor, densityDpi, googlePlayServicesAvailable.
                    val params: MutableMap<String, String> = LinkedHashMap()
                    params["debug"] = java.lang.Boolean.toString(isEnabled)
                    // loginId is taken from the registered ConfigProvider's channel. In
                    // sellerUserConfigProvider that is the logged-in user's loginId, or an empty
                    // string. If no ConfigProvider is found, the key is left out.
                    val configProvider: ConfigProvider? = RuntimeManager.getProvider(ConfigProvider::class.java)
                    if (configProvider != null) {
                        params["loginId"] = configProvider.channel
                    }
                    params["flavor"]= "domestic"
                    // Any Throwable while reading the display density is caught, and the value
                    // becomes "unknown" instead of propagating.
                    try {
                        params["densityDpi"] = AppContextHolder.getContext().resources.configuration.densityDpi.toString()
                    } catch (e: Throwable) {
                        params["densityDpi"] = "unknown"
                    }

                    try {
                        val status = PlayServicesAvailability.getInstance().getDefaultStatus(AppContextHolder.getContext())
                        // a status of 0 means the services are available
                        params["googlePlayServicesAvailable"] =
                            java.lang.Boolean.toString(status == 0)
                    } catch (e: Throwable) {
                        // On failure the exception's text is stored in place of a boolean, so this
                        // value is "true", "false" or an error description.
                        params["googlePlayServicesAvailable"] = e.toString()
                    }

                    return params
                }


            }


            // seller user config provider
            val sellerUserConfigProvider = object : ConfigProvider {

                override fun getContext(): Context = ProviderUtils2.getContext(this)

                // This reports whether a user is logged in. The getters after it read fields of
                // UserManager.loginInfo and return an empty string when there is no login info.
                override fun isFeatureOn(): Boolean = UserManager.isLoggedIn()

                override fun getChannel(): String = UserManager.loginInfo?.loginId ?: ""

                override fun getTtid(): String = UserManager.loginInfo?.aliId ?: ""

                // This returns the same value as getSource, which is the member sequence number as
                // text.
                override fun getUtdid(): String = getSource()

                override fun getSource(): String =
                    UserManager.loginInfo?.memberSeq?.toString() ?: ""

                override fun getVersionName(): String =
                    UserManager.loginInfo?.accessToken ?: ""

            }


            // appinfo provider : 返回当前的APP对应的信息。
            val appInfoProvider = object : AppInfoProvider {

                override fun getContext(): Context = ProviderUtils2.getContext(this)

                // The app id is the channel that ChannelSdk gives for this provider's own context.
                override fun getAppId(): String = ChannelSdk.getInstance(context).channel

                override fun getAppName(): String = "a2g3r"

                override fun getAppVersion(): String = "YOUR_APP_KEY"

                override fun getAppSecret(): String = "sellerapp"

                override fun getAppKey(): String {
                    // The registered EnvProvider is looked up on each call, so this getter also
                    // depends on RuntimeManager having been initialised.
                    return if (RuntimeManager.getProvider(EnvProvider::class.java).isLogEnabled) {
                        "YOUR_APP_KEY"
                    } else {
                        "YOUR_APP_KEY"
                    }
                }

            }

            val logConfigProvider = object : ServerProvider {

                // Every getter in this provider returns a fixed string and reads no runtime state.
                override fun getContext(): Context = ProviderUtils2.getContext(this)

                override fun getServerUrl(): String = "motu-debug-log-ae"

                override fun getImageServer(): String = "U2FsdGVkX1+lu4993sKOdUvhlD+g5tTr"

                override fun getApiServer(): String = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDn0DXbCo+N7Cp2lDGqEMaHKeCY64GnxYzRjwqjCYpgRu1e6pv+ZloBCfYs6EACkjOm+MR8LDE9Rz74L+I77GCt/uJa715yHq3EHYkXNtb2385SCk7oPI79ESVU9vlnQxsVjMtjGkqeyrF7jlxxrSZm58Y9KFB3IzNXS2UoeawvwIDAQAB"

            }

            val configAppInfoProvider = RuntimeConfigProvider()

            val abTestConfig = object : ABTestConfig {

                override fun getContext(): Context = ProviderUtils2.getContext(this)

                // This delegates to ProviderUtils2.isDebugEnabled for this provider, not to the
                // environment provider's isEnabled flag.
                override fun isEnabled(): Boolean = isDebugEnabled()

                fun isDebugEnabled(): Boolean = ProviderUtils2.isDebugEnabled(this)

                override fun getEnvironment(): UTABEnvironment {

                    val runtimeEnv = RuntimeManager.getProvider(EnvProvider::class.java)
                    // The branches are checked in order, so prepare wins over test. isDebugMode
                    // true gives Prepare, otherwise isLogEnabled true gives Daily, otherwise the
                    // result is Product.
                    return when {
                        runtimeEnv.isDebugMode -> {
                            UTABEnvironment.Prepare
                        }
                        runtimeEnv.isLogEnabled -> {
                            UTABEnvironment.Daily
                        }
                        else -> {
                            UTABEnvironment.Product
                        }
                    }

                }

                override fun trackEvent(eventId: String?, data: Map<String, String>?) {
                    // Events from the A/B test side are forwarded unchanged to TrackUtil as a
                    // properties event.
                    TrackUtil.trackPropertiesEvent(eventId, data)
                }

            }

            // The host tables are keyed by EnvConfig and read through the orangeInitConfig
            // getters. TEST has a single probe host, and PREPARE and TEST share the same DC host
            // and VIP. An EnvConfig value that is not a key here makes the getters return null.
            val probeHosts = mutableMapOf(
                EnvConfig.ONLINE to arrayOf("sacs.marketplace.example", "api.marketplace.example", "seller-acs.marketplace.example"),
                EnvConfig.PREPARE to arrayOf("pre-acs.marketplace.example", "api.marketplace.example", "pre-seller-acs.marketplace.example"),
                EnvConfig.TEST to arrayOf("acs-m.waptest.testmall.example")
            )

            val dcHosts = mutableMapOf(
                EnvConfig.ONLINE to "global-orange-dc.marketplace.example",
                EnvConfig.PREPARE to "pre-global-orange-dc.marketplace.example",
                EnvConfig.TEST to "pre-global-orange-dc.marketplace.example"
            )

            val dcVips = mutableMapOf(
                EnvConfig.ONLINE to arrayOf("203.0.113.10", "203.0.113.11"),
                EnvConfig.PREPARE to arrayOf("203.0.113.12"),
                EnvConfig.TEST to arrayOf("203.0.113.12")
            )

            val envs = mutableMapOf(
                EnvConfig.ONLINE to OConstant.ENV.ONLINE,
                EnvConfig.PREPARE to OConstant.ENV.PREPARE,
                EnvConfig.TEST to OConstant.ENV.TEST
            )

            val orangeInitConfig = object : OrangeInitConfig {

                override fun getProbeHosts(): Array<String>? {
                    // Each getter reads getEnvConfig again on every call, so a change to the
                    // stored environment index is picked up without rebuilding this object.
                    val config: EnvConfig =
                        RuntimeManager.getProvider(EnvProvider::class.java).envConfig
                    return probeHosts[config]
                }

                override fun getDcHost(): String? {
                    val config: EnvConfig =
                        RuntimeManager.getProvider(EnvProvider::class.java).envConfig
                    return dcHosts[config]
                }

                override fun getDcVips(): Array<String>? {
                    val config: EnvConfig =
                        RuntimeManager.getProvider(EnvProvider::class.java).envConfig
                    return dcVips[config]
                }

                override fun getContext(): Context = ProviderUtils2.getContext(this)

                override fun getEnv(): OConstant.ENV? {
                    val config: EnvConfig =
                        RuntimeManager.getProvider(EnvProvider::class.java).envConfig
                    return envs[config]
                }

                // The DC is reported as enabled no matter which environment is active.
                override fun isDcEnabled(): Boolean = true

            }

            val utLogConfig = object : UtConfig {

                override  fun getContext(): Context = ProviderUtils2.getContext(this)

                override    fun getUTChannel(): String = UserAgent.getChannel()

                // UT logging follows the app config debug flag, reached through the environment
                // provider's isEnabled.
                override    fun isUTLogEnable(): Boolean =
                    RuntimeManager.getProvider(EnvProvider::class.java).isEnabled

                override    fun isUiSubProcess(): Boolean {
                    // This returns true only when the current process name contains ":wml". An
                    // empty or null name logs an error and returns false. Any exception is printed
                    // and also leaves the result false.
                    var isUiProcess = false
                    try {
                        val processName: String? =
                            ProcessHelper.getProcessName(AppContextHolder.getContext())
                        if (TextUtils.isEmpty(processName)) {
                            Logger2.error("AeMultiProcessAdapter", "processName is null")
                            return false
                        }
                        isUiProcess = processName?.contains(":wml") == true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return isUiProcess
                }

                // Multi-process support is reported as always on.
                override    fun isMultiProcessEnabled(): Boolean = true

            }

            val versionConfig = object : NameProvider {

                override fun getContext(): Context = ProviderUtils2.getContext(this)

                // The version name comes from AppVersion on each call, not from a cached value.
                override fun getName(): String  = AppVersion.getVersionName()
            }

            // The application and all ten providers are handed over together. Every
            // RuntimeManager.getProvider lookup above resolves against this registration, so none
            // of those getters should be called before this line completes.
            RuntimeManager.getInstance().init(
                context,
                baseProvider,
                envProvider,
                sellerUserConfigProvider,
                appInfoProvider,
                logConfigProvider,
                configAppInfoProvider,
                abTestConfig,
                orangeInitConfig,
                utLogConfig,
                versionConfig
            )

            // Activity page tracking is registered last, once the runtime providers are in place.
            PageSpmTracker.registerActivityCallbacks(context)

        }

    }

}
