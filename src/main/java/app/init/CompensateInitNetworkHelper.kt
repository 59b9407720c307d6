/*
 * Initializes the network library on demand, calling the singleton init only when it reports it
 * has not been initialized yet.
 */
package app.init

import gdm.GdmInitManager

object CompensateInitNetworkHelper {
    /**
     * 初始化网络库
     */
    fun initNetworkIfNeed(apiName: String?) {
        if (!GdmInitManager.getInstance().isInitialized) {
            println("CompensateInitNetworkHelper initNetworkIfNeed invoke GdmInitManager#init, apiName: $apiName")
            GdmInitManager.getInstance().init()
        }
    }
}
