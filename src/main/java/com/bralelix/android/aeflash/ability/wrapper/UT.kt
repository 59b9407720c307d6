/*
 * Sends monitoring events through TrackUtil under the "AESreFlash" page. It also turns an
 * ErrorInfo into a single "AESreAppUiMonitor" event whose parameters carry the error type, an
 * optional custom-message JSON and optional environment JSON. reportLastError takes the extras and
 * the environment flag from the last detail and passes them to reportError, which builds the map
 * inside an SREExecutor task.
 */
package com.bralelix.android.aeflash.ability.wrapper

import com.alibaba.fastjson.JSON
import com.bralelix.android.aeflash.monitor.EnvLogCollector
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.SREExecutor
import com.bralelix.android.aeflash.utils.TaskRunner
import errortracking.ErrorInfo
import app.monitor4.TrackUtil
import java.util.HashMap

object UT {

    fun trackEvent(name: String, map: Map<String, String>) {
        TrackUtil.trackPageEvent(name, map, "AESreFlash")
    }

    fun reportLastError(errorInfo: ErrorInfo) {
        // With no details, the extras default to an empty map and the environment flag to false,
        // so only sreErrorType is sent.
        val lastDetail = errorInfo.details.lastOrNull()
        reportError(errorInfo, lastDetail?.extras ?: HashMap(), lastDetail?.reported ?: false)
    }

    fun reportError(errorInfo: ErrorInfo, customMsg: Map<String, String>, withEnv: Boolean) {
        SREExecutor.execute {
            TaskRunner.execute {
                Logger2.debug("UT", "reportError UT ${errorInfo.errorType.name}")
            }
            val param = HashMap<String, String>()
            param["sreErrorType"] = errorInfo.errorType.name
            // An empty map adds no sreErrorCustomMsg key instead of sending "{}".
            if (customMsg.isNotEmpty()) {
                param["sreErrorCustomMsg"] = JSON.toJSONString(customMsg)
            }

            if(withEnv) {
                val envInfo = HashMap<String, String>()
                envInfo.putAll(EnvLogCollector.collectInfo())
                param["sreErrorEnvInfo"] = JSON.toJSONString(envInfo)
            }

            trackEvent("AESreAppUiMonitor", param)
        }
    }
}
