package com.bralelix.android.aeflash.reach

import android.content.Intent
import android.widget.TextView
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.android.aeflash.command.CommandDialogActivity
import com.bralelix.android.aeflash.utils.SREExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The stability module's remote trigger rules: a rule for this device that the config hands on is
 * stored, and the next start's scene asks through the command dialog, then runs the rule's command
 * once the seller confirms; within the rule's interval it does not ask again.
 */
@RunWith(RobolectricTestRunner::class)
class TriggerRuleTest {

    @Test
    fun aStartRuleAsksThroughTheCommandDialogAndRunsItsCommandOnConfirm() {
        // the config's update arrives off the main thread, as the remote-config SDK hands it on
        TriggerRuleSteps.startWithActivities("""
            {"activityId":"promo","scene":"startup","priority":1,"startTime":0,"endTime":9000000000000,
             "fatigueRule":{"times":3,"interval":3600000},
             "commandObj":{"commandName":"show_reminder","args":{"commandName":"goto_url",
               "args":{"url":"https://example.com/promo"},"confirmContent":"Open the promotion?"}}},
            {"activityId":"other-user","scene":"startup"}""")
        assertEquals(listOf("promo"), SREExecutor.scheduler.submit<List<String>> {
            TRRuleRepo.getAllRules()!!.map { it.activityId } }.get())

        // the next start
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        val ask = TriggerRuleSteps.appStart()!!
        assertEquals(CommandDialogActivity::class.java.name, ask.component!!.className)

        val dialog = Robolectric.buildActivity(CommandDialogActivity::class.java, ask).setup().get()
        assertEquals("Open the promotion?",
            dialog.findViewById<TextView>(R.id.sre_command_content).text.toString())
        dialog.findViewById<TextView>(R.id.sre_command_ok).performClick()
        val open = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://example.com/promo", open.dataString)
        assertTrue(dialog.isFinishing)

        // within the rule's interval the start does not ask again
        assertNull(TriggerRuleSteps.appStart())
    }
}
