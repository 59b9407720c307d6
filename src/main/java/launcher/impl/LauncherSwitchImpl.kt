/*
 * Fixed launcher switches: every named switch is on, DAG reporting is off, the idle delay is 1000,
 * and only stage "m-b-f" is switched off.
 */
package launcher.impl

import com.taobao.android.launcher.common.api.switches.ILauncherSwitch

object LauncherSwitchImpl : ILauncherSwitch {
    override fun getIdleDelay(): Long = 1000

    override fun isDAGReportEnable() = false

    override fun isSwitchOn(name: String?) =
       true

    override fun isStageSwitchOn(stage: String?): Boolean {
        return when(stage) {
            "m-b-f" -> false
            "m-idle" -> true
            else -> true
        }
    }

}
