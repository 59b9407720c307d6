/*
 * Keeps the monitoring thresholds in step with a remote configuration namespace. Initialising the
 * object registers a listener. Each update re-reads the namespace's JSON and replaces the held
 * ThemeConfig, and monitorSettings exposes that config's thresholds.
 */
package com.bralelix.android.aeflash.config

import app.theme.ThemeConfig
import com.alibaba.fastjson.JSON
import com.bralelix.android.aeflash.utils.Logger2
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

object MonitorConfigManager {

    private var TAG = "SREMonitorConfigUtils"

    // 监控配置只有一个命名空间
    private var config: ThemeConfig = ThemeConfig()

    /**
     * This is null whenever the held config has no decoration, so callers must handle a missing
     * value.
     */
    val monitorSettings: ThemeConfig.Thresholds?
        get() = config.decoration?.thresholds

    init {
        registerConfigListener()
    }

    fun registerConfigListener() {

        OrangeConfig.getInstance().getCustomConfig("ae_sre_monitor_config", null)
        OrangeConfig.getInstance().registerListener(arrayOf("ae_sre_monitor_config"), MonitorConfigListener(), true)
    }

    class MonitorConfigListener : OConfigListener {

        override fun onConfigUpdate(namespace: String?, args: MutableMap<String, String>?) {
            val configs = OrangeConfig.getInstance().getCustomConfig("ae_sre_monitor_config", null)
            Logger2.log(TAG, "configs is $configs")
            // Null or empty content leaves the previous config in place. A parse failure is
            // printed and also keeps the old config rather than resetting it.
            if (configs != null && !configs.isEmpty()) {
                try {
                    config = JSON.parseObject(configs, ThemeConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
