package com.bralelix.android.aeflash.reach

import com.bralelix.android.aeflash.command.CommandDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A remote trigger rule asks no more often than its times allow, even once its interval has
 * passed. (A class of its own: the module keeps its database for the whole process.)
 */
@RunWith(RobolectricTestRunner::class)
class TriggerRuleTimesTest {

    @Test
    fun aRuleToAskOnceAsksAtOneStartOnly() {
        TriggerRuleSteps.startWithActivities("""
            {"activityId":"once","scene":"startup","priority":1,"startTime":0,"endTime":9000000000000,
             "fatigueRule":{"times":1,"interval":0},
             "commandObj":{"commandName":"show_reminder","args":{"commandName":"goto_url",
               "args":{"url":"https://example.com/once"},"confirmContent":"Open the notice?"}}}""")
        assertEquals(CommandDialogActivity::class.java.name, TriggerRuleSteps.appStart()!!.component!!.className)

        // a later start, past the rule's interval, does not ask again
        Thread.sleep(5)
        assertNull(TriggerRuleSteps.appStart())
    }
}
