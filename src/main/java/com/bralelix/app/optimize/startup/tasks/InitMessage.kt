/*
 * Startup task that initializes the message SDK, marks AppStateMonitor as initialized, and then
 * asks the seller message service to refresh its unread count.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.bralelix.android.seller.message.messagebiz.app.MessageSDKNew
import com.bralelix.android.seller.message.service.SellerMsgService
import com.bralelix.module.launcher.task.AeTaggedTask
import app.init2.AppStateMonitor
import launch.BaseService as ServiceLocator

class InitMessage : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitMessage"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        MessageSDKNew.initMessageSdk()
        AppStateMonitor.getInstance().markInited()

        // Comes after SDK init and markInited, so the refresh runs against an SDK that has already
        // been set up.
        ServiceLocator.getServiceInstance(SellerMsgService::class.java).unreadService.refreshUnread()
    }
}
