/*
 * Downloads the "ucSo" feature on demand and starts the UC core once its 7z archive exists on
 * disk. installUcInBackground returns early while an install is running or once the feature is
 * installed; otherwise it submits a FeatureRequest. The request's listener clears the installing
 * flag on terminal states and broadcasts failure, or on status 5 posts handleExtracted to the main
 * thread. handleExtracted reads params from IZenlaRexService and, if the 7z path exists, registers
 * an extract-finish broadcast callback and initializes. Otherwise it broadcasts extract failure
 * and tracks an event.
 */
package com.welteria.module.webview

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.taobao.windvane.extra.uc.UCCallbackRegistry
import android.taobao.windvane.extra.uc.UCWebviewInitializer
import com.bralelix.service.utils.Logger2
import com.alibaba.aliexpress.featuremanager.FeatureListener
import com.alibaba.aliexpress.featuremanager.FeatureManager
import com.alibaba.aliexpress.featuremanager.FeatureRequest
import com.welteria.module.zenlarex.service.IZenlaRexService
import ucinit.AppContext
import wvparams.UcInitParams
import broadcast.BroadcastHelper
import kotlin.jvm.JvmStatic
import appcontext.AppContextHolder
import launch.BaseService as ServiceLocator
import tasks.Task as InstallTask
import splitinstall.SessionState as InstallState
import app.monitor4.TrackUtil
import java.io.File

object DynamicUCManager {

    /**
     * Set just before the request is submitted and cleared by onFailure or a terminal status.
     * While true, calls to installUcInBackground only log and return.
     */
    @Volatile
    private var installing = false

    @JvmStatic
    fun getUcParams(context: Context): UcInitParams? {
        // Null when the service is not registered or reports UC as not installed, so callers
        // cannot tell these two cases apart.
        return ServiceLocator.getServiceInstance(IZenlaRexService::class.java)?.let {
            if (it.isUcInstalled) {
                it.getUcInitParams(context)
            } else null
        }
    }

    /**
     * Stores the params and initializes the UC core when their 7z path exists.
     */
    @JvmStatic
    fun initUcWithParams(params: UcInitParams?) {
        // Null params, or params whose 7z file is missing, leave the stored AppContext params
        // unchanged and skip initialization.
        if (hasUc7ZPath(params)) {
            AppContext.getInstance().ucParams = params
            initUcLib(AppContextHolder.getContext())
        }
    }

    @JvmStatic
    fun installUcInBackground() {
        if (installing) {
            Logger2.debug(TAG, "The uc so is installing")
            return
        }
        val context = AppContextHolder.getContext()
        if (FeatureManager.getOrCreateInstance(context, true).isFeatureInstalled("ucSo")) {
            Logger2.debug(TAG, "The uc so is installed")
            return
        }
        Logger2.debug(TAG, "The uc so start to download")
        installing = true

        val request = FeatureRequest.Builder.builder().feature("ucSo").listener(object : FeatureListener {

            override fun onFailure(featureRequest: FeatureRequest, e: Exception) {
                Logger2.errorWithThrowable(TAG, "uc so install task failure", e)
                // Cleared here so a later installUcInBackground call can start a new request.
                installing = false
                // 安装失败回调
                sendInstallFailedBroadcast()
            }

            override fun onSuccess(featureRequest: FeatureRequest, installState: InstallState?, result: Any?) {
                Logger2.debug(TAG, "uc so install task success")
            }

            override fun onStateUpdate(featureRequest: FeatureRequest, installState: InstallState) {
                Logger2.debug(TAG, "The uc so, onInstallStateUpdate, state: $installState")
                val status = installState.status()
                // These states end the running install
                when (status) {
                    // Only these four statuses clear the flag. Any other status keeps installing
                    // true, so repeated calls keep returning early.
                    0, 5, 6, 7 -> {
                        installing = false
                    }
                }
                when (status) {
                    0, 6, 7 -> {
                        sendInstallFailedBroadcast()
                    }

                    5 -> {
                        // 安装完成回调
                        val context = AppContextHolder.getContext()
                        // The package context goes to getUcParams, while the plain application
                        // context is kept for the broadcasts.
                        val contextForPackage = context.createPackageContext(context.packageName, 0)
                        // Posted to the main looper, so extraction handling and UC init run on the
                        // main thread whatever thread delivers the state update.
                        Handler(Looper.getMainLooper()).post {
                            handleExtracted(contextForPackage, context)
                        }
                    }
                }
            }

            override fun onComplete(featureRequest: FeatureRequest, installTask: InstallTask<*>) {
                Logger2.debug(TAG, "uc so install task complete")
            }

        }).build()
        FeatureManager.getOrCreateInstance(AppContextHolder.getContext()).execRequest(request)
    }

    private fun handleExtracted(contextForApp: Context, contextForInstaller: Context) {
        val params = getUcParams(contextForApp)
        if (hasUc7ZPath(params)) {
            println("$TAG, installInBackground, uc7ZPath exists, init UCLib now")
            // The callback is registered before initUcWithParams, so it is already in place when
            // initialization starts. Each pass through here adds one more callback.
            UCCallbackRegistry.getInstance().addFileCallback { file -> notifyExtractFinished(contextForInstaller, file) }
            initUcWithParams(params)
        } else {
            System.err.println("$TAG, installInBackground, uc7ZPath not found")
            // Broadcast failure sent when the install reached status 5 but no usable 7z file was
            // found.
            BroadcastHelper.getInstance(contextForInstaller)
                .sendBroadcast(Intent("DynamicUCManager_on_uc_7z_lib_extract_failed"))
            TrackUtil.trackPropertiesEvent("DynamicUCManager_uc7ZPath_not_found", null)
        }
    }

    private fun notifyExtractFinished(context: Context, file: File) {
        println("$TAG, installInBackground, uc7ZPath exists, onExtractFinish")
        BroadcastHelper.getInstance(context)
            .sendBroadcast(Intent("DynamicUCManager_on_uc_7z_lib_extract_finish"))
    }

    @JvmStatic
    fun initUcLib(context: Context) {
        UCWebviewInitializer.initUCCore(context)
    }

    @JvmStatic
    fun hasUc7ZPath(params: UcInitParams?): Boolean {
        // Null params or a null path give false. An empty path gives false without touching the
        // disk. A non-empty path gives true only if that file currently exists.
        return params?.uc7ZPath?.let { uc7ZPathTmp ->
            uc7ZPathTmp.isNotEmpty() && File(uc7ZPathTmp).exists()
        } ?: false
    }

    private fun sendInstallFailedBroadcast() {
        System.err.println("$TAG, sendInstallFailedBroadcast")
        val installFailedIntent = Intent("DynamicUCManager_on_uc_aab_install_failed")
        BroadcastHelper.getInstance(AppContextHolder.getContext()).sendBroadcast(installFailedIntent)
    }

    private const val TAG = "DynamicUCManager"
}
