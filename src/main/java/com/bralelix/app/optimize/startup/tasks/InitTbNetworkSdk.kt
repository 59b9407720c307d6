/*
 * Startup task that switches TbNetworkConfig on and then initializes NetworkSdkSetting with the
 * application. The enable step comes first, so the setting is in place when init runs.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import anetwork.channel.http.NetworkSdkSetting
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import lifecycle.TbNetworkConfig
import java.util.HashMap
import kotlin.jvm.Transient

class InitTbNetworkSdk : AeTaggedTask("InitTbNetworkSdk") {


    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // If the dispatch is taken, neither the config nor the SDK is touched.
        if (InstrumentAPI.support(`$surgeonFlag`, "1851716755")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "1851716755",
                arrayOf<Any?>(this, app, params)
            )
            return
        }
        TbNetworkConfig.setEnabled(true)
        // app is passed as it is, including null.
        NetworkSdkSetting.init(app)
    }

    companion object {
        const val TAG = "InitTbNetworkSdk"
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
