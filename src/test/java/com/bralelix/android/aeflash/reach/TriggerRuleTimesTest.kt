package com.bralelix.android.aeflash.reach

import android.os.Looper
import appcontext.AppContextHolder
import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.command.CommandDialogActivity
import com.bralelix.android.aeflash.utils.SREExecutor
import com.taobao.orange.GlobalOrange
import com.taobao.orange.OConfig
import com.taobao.orange.OrangeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A remote trigger rule asks no more often than its times allow, even once its interval has
 * passed. (A class of its own: the module keeps its database for the whole process.)
 */
@RunWith(RobolectricTestRunner::class)
class TriggerRuleTimesTest {

    @Test
    fun aRuleToAskOnceAsksAtOneStartOnly() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setAppContext(app)
        OrangeConfig.getInstance().init(app, OConfig.Builder().setAppKey("seller").build())
        AESreFlash.instance.init(AESreFlash.InitConfig().setApp(app))
        val config = """{"activeUser":["${GlobalOrange.deviceId}"],"activities":[
            {"activityId":"once","scene":"startup","priority":1,"startTime":0,"endTime":9000000000000,
             "fatigueRule":{"times":1,"interval":0},
             "commandObj":{"commandName":"show_reminder","args":{"commandName":"goto_url",
               "args":{"url":"https://example.com/once"},"confirmContent":"Open the notice?"}}}]}"""
        SREExecutor.scheduler.submit { TRRuleRepo.replaceAllRules(TRRuleParser().parseTRRules(config)) }.get()

        val shadowApp = shadowOf(app)
        while (shadowApp.nextStartedActivity != null) { }
        TRTriggerController.onAppStart()
        SREExecutor.scheduler.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CommandDialogActivity::class.java.name, shadowApp.nextStartedActivity.component!!.className)

        // a later start, past the rule's interval, does not ask again
        Thread.sleep(5)
        TRTriggerController.onAppStart()
        SREExecutor.scheduler.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowApp.nextStartedActivity)
    }
}
