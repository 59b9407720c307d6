/*
 * Copies two Orange config namespaces into local storage at startup, and again on the first update
 * of each. writeConfigIntoSP writes the launcher namespace into a private SharedPreferences file.
 * saveStartupConfig2SP saves the startup-optimisation namespace entry by entry through
 * StartupConfig, and only in the main process. onExcute reads and saves each namespace once, then
 * registers a listener that saves fresh values on its first callback and then unregisters itself.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import android.content.Context
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.Logger2
import com.bralelix.service.utils.ProcessHelper
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import perflog.PerfLogger
import startup.config.StartupConfig
import appcontext.AppContextHolder

/**
 * 远程启动配置初始化Task
 */
class InitRemoteLaunchConfig : AeTaggedTask("RemoteLaunchConfig"), OConfigListener {

    companion object {
        @JvmField
        val TAG = "RemoteLaunchConfig"

        @JvmField
        val ORANGE_KEY_REMOTE_LAUNCHER_CONFIG = "launcher_config_all"

        @JvmField
        val SP_NS_REMOTE_LAUNCH_CONFIG: String = "launcher_config_sp"

        @JvmField
        val NAMESPACE_STARTUP_OPTIMIZE_CONFIG: String = "2023_startup_optimize_config"
    }

    /**
     * A single instance is kept, so the same object is registered and later unregistered.
     */
    private val startupOptConfigListener = StartupOptConfigListener()

    /**
     * Ignores the passed map and re-reads the whole namespace. It then unregisters itself, so only
     * the first update after startup is saved.
     */
    override fun onConfigUpdate(namespace: String?, configValue: MutableMap<String?, String?>?) {
        writeConfigIntoSP(OrangeConfig.getInstance().getConfigs(ORANGE_KEY_REMOTE_LAUNCHER_CONFIG))
        OrangeConfig.getInstance()
            .unregisterListener(arrayOf<String?>(ORANGE_KEY_REMOTE_LAUNCHER_CONFIG), this)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (app == null) {
            return
        }

        // init first time data
        val configs = OrangeConfig.getInstance().getConfigs(ORANGE_KEY_REMOTE_LAUNCHER_CONFIG)
        // A null result writes nothing; the listener registered below can still save a later
        // update.
        if (configs != null) {
            writeConfigIntoSP(configs)
        }
        // register listener
        OrangeConfig.getInstance().registerListener(
            arrayOf<String?>(ORANGE_KEY_REMOTE_LAUNCHER_CONFIG), this, true
        )

        // 启动优化配置
        val startupOptVal = OrangeConfig.getInstance().getConfigs(NAMESPACE_STARTUP_OPTIMIZE_CONFIG)
        PerfLogger.debug(TAG, "get startupOptVal: %s", startupOptVal)
        saveStartupConfig2SP(startupOptVal)
        OrangeConfig.getInstance().registerListener(
            arrayOf(NAMESPACE_STARTUP_OPTIMIZE_CONFIG),
            startupOptConfigListener,
            true
        )
    }

    /**
     * 把远程启动配置写入shared preference
     */
    fun writeConfigIntoSP(onlineConfigs: Map<String?, String?>?) {
        Logger2.debug(TAG, "AELauncherController: onWriteToSP: " + onlineConfigs)

        if (onlineConfigs == null) {
            return
        }

        // Each key overwrites any stored value, and keys missing from the map stay in the file.
        // apply() commits asynchronously.
        val editor = AppContextHolder.getContext()
            .getSharedPreferences(SP_NS_REMOTE_LAUNCH_CONFIG, Context.MODE_PRIVATE).edit()
        if (editor != null) {
            for (entry in onlineConfigs.entries) {
                editor.putString(entry.key, entry.value)
            }
            editor.apply()
        }
    }

    private inner class StartupOptConfigListener : OConfigListener {
        /**
         * Same one-shot pattern as onConfigUpdate above, applied to the startup-optimisation
         * namespace.
         */
        override fun onConfigUpdate(namespace: String?, configValue: MutableMap<String?, String?>?) {
            val startupOptVal =
                OrangeConfig.getInstance().getConfigs(NAMESPACE_STARTUP_OPTIMIZE_CONFIG)
            PerfLogger.debug(
                TAG,
                "onConfigUpdate, get startupOptVal: %s",
                startupOptVal
            )
            saveStartupConfig2SP(startupOptVal)

            // 使用一次即可，后面不需要这个Listener
            OrangeConfig.getInstance()
                .unregisterListener(arrayOf(NAMESPACE_STARTUP_OPTIMIZE_CONFIG), this)
        }

    }

    /**
     * Returns early in any process other than the main one, and for a null map. Each entry is
     * saved on its own, and an exception from one entry is swallowed so the rest are still saved.
     */
    private fun saveStartupConfig2SP(startupOptVal: MutableMap<String?, String?>?) {
        // 只需要处理主进程即可
        if (!ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
            return
        }
        if (startupOptVal == null) {
            return
        }
        for (entry in startupOptVal.entries) {
            try {
                StartupConfig.getInstance().saveConfigValue(entry.key, entry.value)
            } catch (e: Exception) {
                // ignore
            }
        }
    }
}
