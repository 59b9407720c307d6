/*
 * Sends three kinds of tracking events for feature installs through TrackUtil: a request's start,
 * its result, and one feature's status. reportStatus also writes the result and error code back
 * into the SplitSessionInfo, so that record keeps the outcome that was reported. Every property is
 * sent as a string, and a null scene goes out as an empty string.
 */
package com.alibaba.aliexpress.featuremanager

import app.monitor4.TrackUtil

/**
 * Tracks the feature installs: a request's start, each request's result with its timings and
 * download size, and whether a feature was needed and present.
 */
object InstallReporter {

    fun reportStart(splits: String, scene: String?) {
        TrackUtil.trackPropertiesEvent("featureInstallStart", mutableMapOf(
            "splits" to splits,
            "bizScene" to (scene ?: "")
        ))
    }

    @JvmOverloads
    fun reportStatus(info: SplitSessionInfo, installResult: Int, errorCode: Int = 0) {
        // These are written before tracking, so the outcome stays on the shared info after the
        // event is sent.
        info.installResult = installResult
        info.errorCode = errorCode
        TrackUtil.trackPropertiesEvent("featureInstallResult", mutableMapOf(
            "splits" to info.splits,
            "bizScene" to (info.scene ?: ""),
            "deferred" to info.deferred.toString(),
            "stage" to info.stage,
            "detail" to info.detail,
            "installResult" to installResult.installResultName(),
            "requestResult" to info.requestResult.requestResultName(),
            "errorCode" to errorCode.errorCodeName(),
            "sizeBucket" to info.sizeBucket.sizeBucketName(),
            "bytesDownloaded" to info.bytesDownloaded.toString(),
            "startTime" to info.startTime.toString(),
            "downloadingTime" to info.endTime.toString(),
            "downloadedTime" to info.lastUpdateTime.toString(),
            "reportTime" to System.currentTimeMillis().toString()
        ))
    }

    /**
     * Both flags go out as the strings "true" or "false".
     */
    fun reportFeature(feature: String, needInstall: Boolean, installed: Boolean) {
        TrackUtil.trackPropertiesEvent("featureStatus", mutableMapOf(
            "feature" to feature,
            "needInstall" to needInstall.toString(),
            "installed" to installed.toString()
        ))
    }
}
