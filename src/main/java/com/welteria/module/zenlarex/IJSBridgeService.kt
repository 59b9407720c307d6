/*
 * Narrows the WindVane bridge-service lookup so a resolved bridge class must be a ZenlaRexPlugin
 * subclass.
 */
package com.welteria.module.zenlarex

import android.taobao.windvane.jsbridge.IJsBridgeService

import com.welteria.module.zenlarex.service.ZenlaRexPlugin

interface IJSBridgeService : IJsBridgeService {

    override fun getBridgeClass(bridgeName: String): Class<out ZenlaRexPlugin>?

}
