/*
 * Reports an open lifecycle event for the device, then registers a listener with
 * UserCallbackManager that reports logout and login events. Each run of the task adds a new
 * listener instance.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.app.init.device.DeviceInfoReporter
import com.bralelix.app.init.device.NsDeviceInfo
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType
import seller.user.callback.AccountActions
import seller.user.callback.CompletionCallback

class InitDeviceBindUserStatusTask : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitDeviceBindUserStatusTask"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        DeviceInfoReporter.report(NsDeviceInfo.LifeCycle.open)
        UserCallbackManager.instance.addCallback(UserStatusListener())

    }

    /**
     * In both callbacks the finally block calls onCompleted even when the report throws, so a
     * waiting caller is still notified. The exception still propagates afterward, and a null
     * callback is skipped.
     */
    class UserStatusListener : AccountActions {
        override fun logout(logoutType: LogoutType, next: LoginInfo?, nextShop: ShopItem?, callback: CompletionCallback?) {
            try {
                DeviceInfoReporter.report(NsDeviceInfo.LifeCycle.logout)
            } finally {
                callback?.onCompleted()
            }
        }

        override fun login(userInfo: LoginInfo, shop: ShopItem, callback: CompletionCallback?) {
            try {
                DeviceInfoReporter.report(NsDeviceInfo.LifeCycle.login)
            } finally {
                callback?.onCompleted()
            }
        }
    }
}
