/*
 * Initializes the APM monitor with a map of app and device details, then publishes startup
 * business info and an A/B flag, registers page lists, and sets up data loggers that pass selected
 * monitor events to PerfLogger. The current country code is copied into GlobalSettings once here,
 * and again by ApmCountryReceiver whenever a local country_changed_broadcast_event arrives. Page
 * and app-state listeners are attached to ApmManager last.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.perflog.PerfLogger as ApmDataLogger
import app.perflog.AppStateListener
import app.perflog.PageChangeListener
import app.info.AppVersion
import app.info.DefaultStrings
import app.info.UserAgent
import broadcast.BroadcastHelper
import com.bralelix.app.AEApp
import com.bralelix.component.monitor.PerformanceTestUtils
import com.bralelix.framework.manager.CountryManager
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.ProcessHelper
import com.taobao.application.common.ApmManager
import com.taobao.monitor.adapter.SimpleApmInitiator
import com.taobao.monitor.impl.common.DynamicConstants
import com.taobao.monitor.impl.common.Global
import com.taobao.monitor.logger.DataLoggerUtils
import com.taobao.monitor.logger.Logger
import config.ConfigUtils
import perflog.PerfLogger
import settings.GlobalSettings
import app.startup.AppStartup
import startup.config.StartupConfig
import app.reporting.Reporter
import app.whitelist.PageWhitelistRegistrar

class InitApm : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitApm"
    }

    init {
        shouldRunImmediately(false)
    }

    /**
     * Builds the init map passed to SimpleApmInitiator; launchStartTime reads initTimeMillis from
     * the AEApp instance, not the current time.
     */
    private fun getApmMap(app: Application?, deviceId: String): java.util.HashMap<String, Any> =
        java.util.HashMap<String, Any>().also {
            it["deviceId"] = deviceId
            it["onlineAppKey"] = DefaultStrings.defaultName
            it["appVersion"] = AppVersion.getVersionName()
            it["process"] = ProcessHelper.getProcessName(app)
            it["ttid"] = UserAgent.getUserAgent()
            it["channel"] = UserAgent.getChannel()
            it["launchStartTime"] = AEApp.getInstance().initTimeMillis
        }

    /**
     * Formats a log message in one of three ways. With no args the message is used as is, and a
     * null message becomes "null". A message containing % goes through String.format. Otherwise
     * each arg is appended after a space. Example: ("", "x", 1) gives " x 1", and ("topic: %s,
     * content: %s", "a/startup", "v") gives "topic: a/startup, content: v".
     */
    private fun getMsgImpl(message: String?, vararg objects: Any?): String {
        return StringBuilder().apply {
            if (objects.isEmpty()) {
                append(message)
            } else if (message != null && message.isNotEmpty() && message.contains("%")) {
                var result: String = message
                try {
                    // If formatting throws, for example with fewer args than format specifiers,
                    // the raw message is kept.
                    result = java.lang.String.format(message, *objects)
                } catch (ignore: Throwable) {
                    // Ignore
                }
                append(result)
            } else {
                append(message)
                for (`object` in objects) {
                    append(" ").append(`object`)
                }
            }
        }.toString()
    }

    private fun publishBizInfo() {
        val map = HashMap<String, String>()
        // The startup URL and referrer are added only when the optimization flag is on and each
        // value is non-empty; otherwise an empty map is still published.
        if (StartupConfig.getInstance().isOptimizeEnabled) {
            val appStartup = AppStartup
            val intentData: String? = appStartup.getIntentData()
            if (!TextUtils.isEmpty(intentData)) {
                map["startupUrl"] = intentData!!
            }
            val startupId: String? = appStartup.getStartupId()
            if (!TextUtils.isEmpty(startupId)) {
                map["startupReferrer"] = startupId!!
            }
        }
        Reporter.getInstance().publish("custom_biz_info", map)
    }

    private fun publishStartupAB() {
        val result = HashMap<String, String>()
        result["isEnable"] = "true"
        Reporter.getInstance().publishAb("StartupAB", result)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        val deviceId = ConfigUtils.getDeviceId(app)
        val apmMap = getApmMap(app, deviceId)

        // These two settings are applied before SimpleApmInitiator.init runs.
        DynamicConstants.needFragment = true
        Global.instance().injectEmptyTtid()
        SimpleApmInitiator().init(app, apmMap)

        publishBizInfo()
        publishStartupAB()

        PageWhitelistRegistrar.registerPageLists()

        // When both performance testing and PerfLogger are enabled, setDataLogger is called twice,
        // and the filtering lambda below is the last one set.
        if (PerformanceTestUtils.isEnabled()) {
            Logger.setDebug(true)
            DataLoggerUtils.setDataLogger(ApmDataLogger)
        } else {
            Logger.setDebug(false)
        }

        // The lambda keeps LauncherProcessor events, logged as warnings with their args joined by
        // spaces. It also keeps ProcedureLifecycleImpl events whose first arg ends in /startup,
        // logged as a warning, or equals startup, logged at debug level. A topic cannot pass both
        // tests.
        if (PerfLogger.isEnabled()) {
            DataLoggerUtils.setDataLogger { tag, args ->
                if ("LauncherProcessor" == tag) {
                    PerfLogger.warn(tag, getMsgImpl("", *args))
                }

                if ("ProcedureLifecycleImpl" == tag) {
                    if (args[0] != null) {
                        if (args[0].toString().endsWith("/startup")) {
                            PerfLogger.warn(tag, getMsgImpl("topic: %s, content: %s", *args))
                        }

                        if (args[0].toString() == "startup") {
                            PerfLogger.debug(tag, getMsgImpl("topic: %s, content: %s", *args))
                        }
                    }
                }
            }
        }

        GlobalSettings.getInstance().countryCode = CountryManager.getInstance().currentCountryCode

        // The receiver is registered only when an Application is provided, so with a null app the
        // country code is not refreshed on later changes.
        if (app != null) {
            val localBroadcastManager = BroadcastHelper.getManager(app)
            localBroadcastManager.register(ApmCountryReceiver(), IntentFilter("country_changed_broadcast_event"))
        }

        ApmManager.addPageListener(PageChangeListener())
        ApmManager.addApmEventListener(AppStateListener)
    }

    class ApmCountryReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            GlobalSettings.getInstance().countryCode = CountryManager.getInstance().currentCountryCode
        }
    }
}
