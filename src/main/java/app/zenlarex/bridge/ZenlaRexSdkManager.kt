/*
 * Brings up the ZenlaRex web SDK from an AppConfig and registers its JS plugins. init2 is the
 * entry point: it stores the config, sets the file provider authority, starts setupSdk and then
 * registers plugins. When called on the main thread, setupSdk runs on a separate thread, so plugin
 * registration can overlap with it; off the main thread everything runs in order. setupSdk and
 * createSdkConfig both build UcInitParams through buildSdkConfig, which adds the native library
 * path when one can be found.
 */
package app.zenlarex.bridge

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.os.Process
import android.taobao.windvane.config.EnvEnum
import android.taobao.windvane.extra.jsbridge.b_2
import android.taobao.windvane.jsbridge.WVPluginManager
import android.taobao.windvane.jsbridge.api.WVAPI
import android.taobao.windvane.jsbridge.api.WVCamera
import android.text.TextUtils
import app.config5.AppConfig
import appcontext.AppContextHolder
import com.alibaba.aliexpress.featuremanager.FeatureFlag
import com.alibaba.aliexpress.featuremanager.FeatureManager
import com.bralelix.service.utils.Logger2
import com.welteria.module.zenlarex.plugins.AEStatusBarBridge
import com.welteria.module.zenlarex.plugins.AEWVNavigator
import com.welteria.module.zenlarex.plugins.AEWVNetwork
import com.welteria.module.zenlarex.plugins.AeMtopWvPlugin
import com.welteria.module.zenlarex.plugins.WVBasePlugin
import com.welteria.module.zenlarex.plugins.WVBasicPlugin
import com.welteria.module.zenlarex.plugins.WVNativePlugin
import com.taobao.mtop.statplugin.MtopStatPlugin
import com.bralelix.seller.android.webview.impl.plugin.AEWVDevelopTool
import com.bralelix.seller.android.webview.impl.plugin.WebAppInterface
import com.bralelix.seller.android.webview.impl.plugin.WVUserTrack
import dalvik.system.PathClassLoader
import wvpackage.WvInitializer
import wvpackage.WvPackageAppConfig
import wvpackage.WvPackageRegistry
import ucinit.AppContext
import wvparams.ResourceInfo
import wvparams.UcInitParams
import wvsdk.ZenlaRexCore
import wvsettings.WvSettings
import wvstartup.WvStartup

/**
 * Sets up the ZenlaRex SDK and registers its plugins. Call init2 first, since it stores the config
 * that createSdkConfig needs.
 */
object ZenlaRexSdkManager {
    /**
     * Set only by init2; createSdkConfig returns null until then.
     */
    private var config: AppConfig? = null

    /**
     * Raises the priority of the current thread, the thread_wv thread when reached from
     * startSetup, before the blocking setup.
     */
    fun initInBackground(application: Application, config: AppConfig) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY)
        setupSdk(application, config)
    }

    /**
     * Builds fresh params from the stored config on each call; logs a warning and returns null if
     * init2 has not run.
     */
    fun createSdkConfig(context: Context): UcInitParams? {
        return if (config != null) {
            buildSdkConfig(context, config!!)
        } else {
            Logger2.warn("ZenlaRexSDKManager", "Please initialize the ZenlaRex module first ")
            null
        }
    }

    /**
     * soPath is searched first in the app's own class loader, then, on Android P and later, in the
     * class loader of the "ucSo" split; it stays unset when neither finds the library, when the
     * loader is not a PathClassLoader, or when isUcSoAvailable is false. The other fields are
     * copied from config as they are.
     */
    private fun buildSdkConfig(context: Context, config: AppConfig): UcInitParams {
        val ucInitParams = UcInitParams()
        if (isUcSoAvailable) {
            val loader = context.classLoader
            if (loader is PathClassLoader) {
                val path = loader.findLibrary("kernelu4_7z_uc")
                if (!TextUtils.isEmpty(path)) {
                    ucInitParams.soPath = path
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        var ctx: Context? = null
                        try {
                            // A missing "ucSo" split throws NameNotFoundException, which is
                            // logged; ctx then stays null and the split lookup is skipped.
                            ctx = AppContextHolder.getContext().createContextForSplit("ucSo")
                        } catch (e: PackageManager.NameNotFoundException) {
                            Logger2.errorWithThrowable("ZenlaRexSDKManager", "createContextForSplit occur error", e)
                        }
                        ctx?.let {
                            val ucLoader = it.classLoader
                            if (ucLoader is PathClassLoader) {
                                val so = (ucLoader as PathClassLoader).findLibrary("kernelu4_7z_uc")
                                if (!TextUtils.isEmpty(so)) {
                                    ucInitParams.soPath = so
                                }
                            }
                        }
                    }
                }
            }
        }
        ucInitParams.appKey = config.appKey
        ucInitParams.deviceId = config.deviceId
        ucInitParams.appTag = config.appTag
        ucInitParams.appVersion = config.appVersion
        ucInitParams.isEnableCache = true
        ucInitParams.openUcDebug = false
        ucInitParams.isEnableLog = true
        ucInitParams.openUcDebug = config.openUCDebug
        // Resource credentials come from the config's ucAppId and ucAppSecret.
        ucInitParams.resourceInfo = ResourceInfo(config.ucAppId, config.ucAppSecret)
        ucInitParams.ucSdkAppKeySec = config.ucSdkAppKeySec
        return ucInitParams
    }

    /**
     * Debug mode, environment and ucVersion are set before ZenlaRexCore.init is called. Bridge
     * meta-data is loaded before WVAPI.setup.
     */
    private fun setupSdk(application: Application, config: AppConfig) {
        ZenlaRexCore.setDebugMode(config.openUCDebug)
        ZenlaRexCore.setEnvironment(EnvEnum.ONLINE)
        setDefaultVersion()
        val context: Context = application.applicationContext
        ZenlaRexCore.init(application, buildSdkConfig(context, config))
        // Fills the bridge map read by JsBridgeRegistry.getBridgeClass, which registerPlugins
        // hands to WVPluginManager.
        JsBridgeRegistry.init(AppContextHolder.getContext())
        WVAPI.setup()
        initWvCore()
        WvPackageRegistry.registerWvPackageAppConfig(WvPackageAppConfig())
        // A failure here is logged and does not stop the last step.
        try {
            WvInitializer.getInstance().init(application, true)
        } catch (t: Throwable) {
            Logger2.logThrowable("ZenlaRexSDKManager", t)
        }
        b_2.a()
    }

    fun startSetup(application: Application, config: AppConfig) {
        // On the main thread the setup moves to a new thread named thread_wv at priority 10, which
        // is Thread.MAX_PRIORITY, and this call returns at once; on any other thread setupSdk runs
        // here and blocks until done.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val thread_wv = Thread { initInBackground(application, config) }
            thread_wv.name = "thread_wv"
            thread_wv.priority = 10
            thread_wv.start()
        } else {
            setupSdk(application, config)
        }
    }

    private fun initWvCore() {
        // Exceptions are printed and swallowed so setupSdk goes on; other Throwables such as
        // Errors still propagate.
        try {
            WvStartup.init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun init2(application: Application, config: AppConfig) {
        // The config must be stored before startSetup so createSdkConfig works from then on.
        ZenlaRexSdkManager.config = config
        WvSettings.setFileProviderAuthority(config.fileProviderAuthority)
        startSetup(application, config)
        // Runs on the caller's thread right after startSetup returns, so from the main thread it
        // may run before setupSdk finishes.
        registerPlugins()
    }

    /**
     * With the feature flag on, true only when the "ucSo" feature is installed; with it off, the
     * library is taken to be present.
     */
    val isUcSoAvailable: Boolean
        get() {
            if (FeatureFlag.isEnabled()) {
                val context = AppContextHolder.getContext()
                return FeatureManager.getOrCreateInstance(context).isFeatureInstalled("ucSo")
            }
            return true
        }

    private fun registerPlugins() {
        Logger2.debug("ZenlaRexSDKManager", "start registerPlugins")
        // One try wraps every registration, so the first exception skips the rest; the end message
        // is logged either way.
        try {
            WVPluginManager.registerPlugin("WVBasic", WVBasicPlugin::class.java, true)
            WVPluginManager.registerPlugin("WVNative", WVNativePlugin::class.java, true)
            WVPluginManager.registerPlugin("WebAppInterface", WebAppInterface::class.java, true)
            WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack::class.java, true)
            WVPluginManager.registerPlugin("WVBase", WVBasePlugin::class.java, true)
            WVPluginManager.registerWVJsBridgeService(JsBridgeRegistry)
            WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack::class.java, true)
            WVPluginManager.registerPlugin("WVDevelopTool", AEWVDevelopTool::class.java, true)
            WVPluginManager.registerPlugin("AEWVNavigator", AEWVNavigator::class.java, true)
            WVPluginManager.registerPlugin("statusBar", AEStatusBarBridge::class.java, true)
            registerCameraI18n()
            WVPluginManager.registerPlugin("AEWVNetwork", AEWVNetwork::class.java, true)
            MtopStatPlugin.register()
            AeMtopWvPlugin.register()
            Logger2.debug("ZenlaRexSDKManager", "registerPlugins suc")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error("ZenlaRexSDKManager", "registerPlugins exception, ex:$e")
        }
        Logger2.debug("ZenlaRexSDKManager", "registerPlugins end")
    }

    fun setDefaultVersion() {
        AppContext.ucVersion = "3"
    }

    private fun registerCameraI18n() {
        WVCamera.setCameraI18nInfo(CameraI18nInfo())
    }

    /**
     * Each label is read from string resources on every call through the held context, so nothing
     * is cached.
     */
    class CameraI18nInfo : WVCamera.ICameraI18nInfo {
        override fun getTakePictureI18n(): String {
            return AppContextHolder.getContext().getString(R.string.camera_plugin_take_pictures)
        }

        override fun getChooseAlbumI18n(): String {
            return AppContextHolder.getContext().getString(R.string.camera_plugin_select_photos)
        }

        override fun getCancelI18n(): String {
            return AppContextHolder.getContext().getString(R.string.camera_plugin_cancel)
        }
    }
}
