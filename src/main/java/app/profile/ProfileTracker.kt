/*
 * Records a click on the Profile switch-account entry through SpmTracker, unless the companion's
 * ISurgeon supports the method's id.
 */
package app.profile

import app.velvarex.SpmTracker
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

object ProfileTracker {

    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    @JvmStatic
    fun trackSwitchAccountClick() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1633571073")) {
            // The dispatch gets an empty argument array because the method has no receiver or
            // parameters.
            surgeon!!.`surgeon$dispatch`("-1633571073", arrayOf())
        } else {
            SpmTracker.trackSpmClick(
                "Profile",
                "switch_account_click",
                spmC = "profile"
            )
        }
    }

}
