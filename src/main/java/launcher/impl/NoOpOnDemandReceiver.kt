/*
 * Implements every OnDemandReceiver callback with an empty body, so app creation, boot,
 * foreground, background, activity, login, region and idle events sent to it are ignored. It holds
 * no state, so the new instance that AppLaunchRuntime.getOnDemandReceiver creates on each call
 * behaves the same as any other.
 */
package launcher.impl

import android.app.Activity
import android.content.Context
import com.taobao.android.launcher.common.api.OnDemandReceiver

/**
 * @description 业务设备状态声明周期监听，暂不处理
 *
 */
class NoOpOnDemandReceiver : OnDemandReceiver {
    override fun onAppCreated(context: Context?) {
    }

    override fun onAppCreatedBegin(context: Context?) {
    }

    override fun onBackground(activity: Activity?) {
    }

    override fun onBootFinished() {
    }

    override fun onColdLogin() {
    }

    override fun onFirstActivityCreated(activity: Activity?) {
    }

    override fun onFirstActivityDestroyed(activity: Activity?) {
    }

    override fun onFirstActivityStarted(activity: Activity?) {
    }

    override fun onFirstActivityStopped(activity: Activity?) {
    }

    override fun onForeground(activity: Activity?) {
    }

    override fun onIdle() {
    }

    override fun onLogin() {
    }

    override fun onLogout() {
    }

    override fun onRegionCountryAppCreated(context: Context?, countryCode: String?) {
    }

    override fun onRegionCountryBootFinished(countryCode: String?) {
    }

    override fun onSchemaWaked(activity: Activity?) {
    }
}
