/*
 * Runs UC kernel startup and keeps the kernel's degrade flag in step with remote config.
 * initUcKernel first syncs the "AeZenlaRex" namespace. A present uc_core_init_when_remote_degrade
 * value is saved to preferences and passed to WVUCWebView, then the stored value (default false)
 * is applied again. A listener repeats the apply step on updates. Initialization is skipped when
 * the service reports UC installed and supported. With FeatureGate enabled, it initializes only if
 * "ucSo" is installed and otherwise starts DynamicUCManager's background install. With the gate
 * off, it initializes directly.
 */
package com.welteria.module.webview

import android.content.Context
import android.taobao.zenlarex.extra.uc.WVUCWebView
import android.text.TextUtils
import com.bralelix.service.utils.Logger2
import com.alibaba.aliexpress.featuremanager.FeatureManager
import com.welteria.module.zenlarex.service.IZenlaRexService
import ucinit.AppContext
import ucsupport.UCSupportManager
import app.config4.ConfigManager2
import kotlin.jvm.JvmStatic
import features.FeatureGate
import appcontext.AppContextHolder
import launch.BaseService as ServiceLocator
import app.preference.PreferenceManager2

/**
 * uc kernel init
 */
object InitUCKernelManager {

    /**
     * One preferences store holds the persisted degrade flag for both the remote-apply step and
     * the startup re-read.
     */
    private fun getConfigStorage(): PreferenceManager2 {
        return PreferenceManager2.getInstance("ae_wind_vane_config")
    }

    /**
     * syncRemoteConfig
     */
    private fun syncRemoteConfig() {
        // Returns the current configs and registers a listener. Later updates go through
        // onRemoteConfigChanged to the same apply step.
        val configs = ConfigManager2.getConfigsWithListener(
            "AeZenlaRex"
        ) { namespace, updatedConfigs ->
            onRemoteConfigChanged(namespace, updatedConfigs)
        }
        // When the namespace lacks the key, the last persisted value, or false, is still pushed to
        // the kernel by the following line. When the key is present, the same value is set twice.
        applyRemoteConfig(configs)
        // update kernel config
        setUcCoreDegrade(getConfigStorage().getBoolean("uc_core_init_when_remote_degrade", false))
    }

    @JvmStatic
    fun onRemoteConfigChanged(namespace: String?, updatedConfigs: MutableMap<String?, String?>?) {
        // The namespace is ignored, and every update map is handled the same way.
        applyRemoteConfig(updatedConfigs)

    }


    /**
     * remote config init
     */
    private fun applyRemoteConfig(remoteConfigs: MutableMap<String?, String?>?) {
        // Null or empty maps, and maps without the key, leave both the stored flag and the kernel
        // setting untouched.
        if (!remoteConfigs.isNullOrEmpty()) {
            if (remoteConfigs.containsKey("uc_core_init_when_remote_degrade")) {
                // Case-insensitive match, so "TRUE" gives true. "yes", "1" or a null value all
                // give false.
                val enabled = "true".equals(
                    remoteConfigs["uc_core_init_when_remote_degrade"],
                    ignoreCase = true
                )
                Logger2.debug(TAG, "uc_core_init_when_remote_degrade value: $enabled")
                getConfigStorage().putBoolean("uc_core_init_when_remote_degrade", enabled)
                // update kernel config
                setUcCoreDegrade(enabled)
            }
        }

    }

    @JvmStatic
    fun initUcKernel() {
        Logger2.debug(TAG, "init, thread: ${Thread.currentThread().name}")

        // Config sync runs before the already-inited check, so the degrade flag is refreshed even
        // when initialization is skipped.
        syncRemoteConfig()

        if (isUcInited()) {
            Logger2.debug(
                TAG,
                "init, isUcInited true return, thread: ${Thread.currentThread().name}"
            )
            return
        }

        val context = AppContextHolder.getContext()
        if (FeatureGate.isEnabled()) {
            val isUcInstalled =
                FeatureManager.getOrCreateInstance(context).isFeatureInstalled("ucSo")
            // Reports the feature with the second argument set to the negation of its install
            // state and the third to the install state itself.
            FeatureManager.getOrCreateInstance(context).reportFeatureStatus(
                "ucSo", !isUcInstalled, isUcInstalled
            )

            Logger2.debug(
                TAG,
                "init, isAAB, isUcInstalled: $isUcInstalled, thread: ${Thread.currentThread().name}"
            )

            if (isUcInstalled) {
                /*
                 * start 初始化uc kernel
                 */
                initUcCore(context)
            } else {
                // Any Throwable from starting the install is printed and swallowed, so
                // initUcKernel still returns normally.
                try {
                    DynamicUCManager.installUcInBackground()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } else {
            /*
             * start 初始化uc kernel
             */
            initUcCore(context)
        }
    }

    /**
     * 初始化uc kernel
     */
    private fun initUcCore(context: Context) {
        // Params are refreshed only when no ucPath is set yet, and are stored only if their 7z
        // file exists. initUcLib runs either way.
        if (TextUtils.isEmpty(AppContext.getInstance().ucPath)) {
            val ctx = AppContextHolder.getContext()
            DynamicUCManager.getUcParams(ctx)?.let { ucParams ->
                if (DynamicUCManager.hasUc7ZPath(ucParams)) {
                    Logger2.debug(
                        TAG,
                        "refresh uc7ZPath before UCWebviewInitializer.initUCCore, thread: ${Thread.currentThread().name}"
                    )
                    AppContext.getInstance().ucParams = ucParams
                }
            }
        }
        DynamicUCManager.initUcLib(context)
    }

    /**
     * get ZenlaRex UC Kernel Core inited
     */
    @JvmStatic
    fun isUcInited(): Boolean {
        // False when the service is missing. Otherwise true only if UC is installed and
        // UCSupportManager reports support.
        val isUcInited = ServiceLocator.getServiceInstance(IZenlaRexService::class.java)
            ?.let {
                it.isUcInstalled && UCSupportManager.getInstance().isSupported()
            } ?: false
        return isUcInited
    }

    /**
     * get param uc_core_init_when_remote_degrade value
     * set kernel webview config,call method setInitUCCoreWhenUseSystemWebview code
     */
    private fun setUcCoreDegrade(enabled: Boolean) {
        WVUCWebView.setInitUCCoreWhenUseSystemWebview(
            enabled
        )
    }

    private const val TAG = "InitUCKernelManager"
}
