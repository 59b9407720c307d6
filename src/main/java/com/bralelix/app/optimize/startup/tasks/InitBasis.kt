/*
 * Startup task that brings up shared services one after another on the calling thread: device
 * type, JSON, accs, event center, currency and the language manager. It then starts the InitRipper
 * and InitAVFS tasks itself. Network setup and reloading the login state are left to a
 * BootCallback registered with TaskDispatcher, so they run only when its onReady is called.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import accs.AccsHelper
import accs.DeviceTypeBootstrap
import accs.NetworkInitializer
import anet.channel.b_2
import boot.BootCallback
import boot.TaskDispatcher
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.app.init.tasks.InitNetwork
import com.bralelix.app.init.tasks.InitRipper
import com.bralelix.common.apibase.util.LanguageUtil
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.seller.user.impl.UserManager
import com.bralelix.service.eventcenter.EventCenter
import com.bralelix.service.utils.ProcessHelper
import com.taobao.accs.AccsException
import currency.CurrencyInitializer
import app.json.JsonUtils
import app.language.SellerLanguageManager

class InitBasis : AeTaggedTask(TAG) {

    @Throws(AccsException::class)
    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(surgeonFlag, "465052283")) {
            surgeonFlag!!.`surgeon$dispatch`("465052283", arrayOf(this, app, params))
            return
        }

        b_2.h3(true)

        // The main-process check decides how device type setup is done.
        // ProcessHelper.isMainProcess is asked again for currency and network setup.
        DeviceTypeBootstrap.initDeviceTypeConditionally(app, ProcessHelper.isMainProcess(app))

        JsonUtils.init()

        AccsHelper.init(app, params)
        EventCenter.getInstance().init(app)
        CurrencyInitializer.initCurrencyManager(ProcessHelper.isMainProcess(app))

        LanguageUtil.setAppLanageManager(SellerLanguageManager.getInstance())

        // Both are started from here through AeTaggedTask.run, in this order, with the same app
        // and params this task received.
        InitRipper().run(app, params)
        InitAVFS().run(app, params)


        // The anonymous callback checks the same companion hook, passing itself as the receiver.
        TaskDispatcher.getInstance().register(object : BootCallback {
            override fun onReady() {
                if (InstrumentAPI.support(surgeonFlag, "619788982")) {
                    surgeonFlag!!.`surgeon$dispatch`("619788982", arrayOf(this))
                    return
                }
                // app is captured from onExcute. Network setup comes before
                // UserManager.reloadLoginState within this callback.
                NetworkInitializer.init(app, InitNetwork.getEnvConfig(), InitNetwork.isDebugMode(), ProcessHelper.isMainProcess(app))
                UserManager.reloadLoginState()
            }
        })
    }

    companion object {
        const val TAG = "InitBasis"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
