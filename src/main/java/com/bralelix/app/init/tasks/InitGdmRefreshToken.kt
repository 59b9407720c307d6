/*
 * Sets up the RefreshTokenManager singleton at startup with three hooks. The first is a refresh
 * handler that calls UserManager.refreshToken and returns its result. The second is a tracking
 * listener, taken from the app only when it is an AEApp. The third is a monitor callback that
 * forwards events, failures and records to analytics and error reporting. The task asks to run
 * immediately, and all three setters act on the same singleton.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import app.monitor.gdm.MonitorCallback
import app.monitor.gdm.MonitorRecord
import com.bralelix.app.AEApp
import com.bralelix.app.optimize.startup.polymer.AESellerRemoteLogin
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.seller.user.impl.UserManager
import com.bralelix.service.utils.Logger2
import token.RefreshTokenManager
import m9.AnalyticsTracker
import monitor.ErrorReporter

class InitGdmRefreshToken : AeTaggedTask(TAG) {
    init {
        this.shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, param: HashMap<String?, Any?>?) {
        RefreshTokenManager.getInstance().setRefreshHandler {
            // The logining flag is raised before the refresh and cleared on both the success and
            // the failure paths, so a throwing refreshToken does not leave it set.
            AESellerRemoteLogin.getInstance().setLogining(true)
            Logger2.debug(TAG, "refreshAccessToken start")
            // ret stays false when refreshToken throws, so the handler reports failure instead of
            // passing the exception on.
            var ret = false
            runCatching {
                ret = UserManager.refreshToken(
                    3,
                    null
                )
            }.onSuccess {
                AESellerRemoteLogin.getInstance().setLogining(false)
                Logger2.debug(TAG, "refreshAccessToken success")
            }.onFailure { e ->
                AESellerRemoteLogin.getInstance().setLogining(false)
                Logger2.errorWithThrowable(TAG, "refreshAccessToken error", e)
            }
            ret
        }
        RefreshTokenManager.getInstance()
            .setTrackingListener((if (app is AEApp) app.createTrackingListener() else null))
        RefreshTokenManager.getInstance()
            .setMonitorCallback(RefreshTokenListener())
    }

    private class RefreshTokenListener : MonitorCallback {
        override fun onEvent(module: String?, monitorPoint: String?, arg: String?) {
            AnalyticsTracker.DataValidator.commitSuccess(module, monitorPoint, arg)
        }

        override fun onCounter(
            module: String?,
            monitorPoint: String?,
            arg: String?,
            errCode: String?,
            errorMsg: String?
        ) {
            AnalyticsTracker.DataValidator.commitFail(
                module,
                monitorPoint,
                arg,
                errCode,
                errorMsg
            )
        }

        override fun onRecord(info: MonitorRecord?) {
            ErrorReporter.MonitorDispatcher.report(info)
        }
    }

    companion object InitGdmRefreshTokenCompanion {
        const val TAG = "initRefreshToken"
    }
}
