package com.bralelix.android.aeflash.reach

import android.content.Intent
import android.os.Looper
import appcontext.AppContextHolder
import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.utils.SREExecutor
import com.taobao.orange.GlobalOrange
import com.taobao.orange.OConfig
import com.taobao.orange.OrangeConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The steps of the trigger-rule tests: the stability module started with a config's rules, and an app start. */
internal object TriggerRuleSteps {

    /**
     * Starts the module and hands on a config for this device with the given activities, off the
     * main thread as the remote-config SDK does; no activity started before stays queued.
     */
    fun startWithActivities(activities: String) {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setAppContext(app)
        OrangeConfig.getInstance().init(app, OConfig.Builder().setAppKey("seller").build())
        AESreFlash.instance.init(AESreFlash.InitConfig().setApp(app))
        val config = """{"activeUser":["${GlobalOrange.deviceId}"],"activities":[$activities]}"""
        SREExecutor.scheduler.submit { TRRuleRepo.replaceAllRules(TRRuleParser().parseTRRules(config)) }.get()
        while (shadowOf(app).nextStartedActivity != null) { }
    }

    /** An app start: returns the activity that it asked to open, if any. */
    fun appStart(): Intent? {
        TRTriggerController.onAppStart()
        SREExecutor.scheduler.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }
}
