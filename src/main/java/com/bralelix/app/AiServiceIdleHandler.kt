/*
 * Runs as a main-thread idle handler and, the first time the queue goes idle, asks the seller
 * message service's AI customer service to refresh.
 */
package com.bralelix.app

import android.os.MessageQueue
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.seller.message.service.SellerMsgService
import launch.BaseService as ServiceLocator

class AiServiceIdleHandler : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1853593670")) {
            return surgeon!!.`surgeon$dispatch`("-1853593670", arrayOf<Any>(this)) as Boolean
        }

        // Exceptions are printed and swallowed so they never reach the looper; a missing service
        // or a null AI customer service skips the refresh.
        try {
            ServiceLocator.getServiceInstance(
                SellerMsgService::class.java,
            )?.getAiCustomerService()?.refresh()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Returning false removes this handler from the queue after its single run.
        return false
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
