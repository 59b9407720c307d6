/*
 * Gives the launcher framework the app's runtime facts through ILaunchRuntime: context,
 * application, package, process, version, start time and user agent. Constructor values are stored
 * and returned as given. Login state and debuggability are read from RuntimeManager providers on
 * every call and fall back when those lookups throw. UI tasks are posted to a Handler bound to the
 * main looper.
 */
package launcher.impl

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.bralelix.module.launcher.monitor.StartupPerfManager
import com.bralelix.service.utils.Logger2
import com.bralelix.service.utils.ProcessHelper
import com.taobao.android.launcher.common.api.OnDemandReceiver
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime
import com.taobao.android.launcher.common.api.runtime.LoginState
import app.info.UserAgent
import env.ConfigProvider
import env.EnvProvider

/**
 * @description 获取框架运行时一些基本信息
 *
 */
class AppLaunchRuntime(
    mContext: Context,
    mApp: Application,
    mPackageName: String,
    mStartTime: Long
) : ILaunchRuntime {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread calls
     * postUITask or postUIDelayedTask.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val context = mContext
    private val application = mApp
    private val packageName = mPackageName
    private val startTime = mStartTime

    override fun getAppVersion(): String =
        com.bralelix.service.utils.AndroidUtil.getVersionName(context)

    override fun getApplication(): Application = application

    override fun getContext(): Context = context

    override fun getDeviceScore(): Int = 60

    /**
     * Starts from a new LoginState; if the ConfigProvider lookup throws, the error is logged and
     * isLogin keeps the LoginState default.
     */
    override fun getLoginState(): LoginState {
        return LoginState().apply {
            try {
                // 从config中获取true，才能认为是登录态
                this.isLogin = env.RuntimeManager.getProvider(ConfigProvider::class.java).isFeatureOn()
            } catch (ex: Exception) {
                Logger2.logThrowable("AELaunchRuntime", ex)
            }
        }
    }

    override fun getOnDemandReceiver(): OnDemandReceiver {
         // Returns a new receiver on each call; every one of its callbacks is empty.
         return NoOpOnDemandReceiver()
    }

    override fun getPackageName(): String = packageName

    override fun getPackageTag(): String = "AEApp"

    override fun getProcessName(): String {
        return ProcessHelper.getProcessName(context)
    }

    override fun getStartTime(): Long = startTime

    override fun getTTID(): String = UserAgent.getUserAgent()

    /**
     * Any exception from the EnvProvider lookup makes the app report itself as not debuggable.
     */
    override fun isDebuggable(): Boolean {
        return try {
            env.RuntimeManager.getProvider(EnvProvider::class.java).isEnabled()
        } catch (ex: Exception) {
            false
        }
    }

    override fun isFirstLaunch(): Boolean = true

    override fun isFullNewInstall(): Boolean =
        StartupPerfManager.getInstance().isFirstInstall

    /**
     * A null task is dropped silently; otherwise the delay is in milliseconds, as
     * Handler.postDelayed expects.
     */
    override fun postUIDelayedTask(task: Runnable?, delay: Long) {
        task ?: return
        mainHandler.postDelayed(task, delay)
    }

    override fun postUITask(task: Runnable?) {
        task ?: return
        mainHandler.post(task)
    }

    override fun sendBroadcast(intent: Intent?) {

    }

}
