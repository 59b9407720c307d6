/*
 * Ignores its arguments and, when the application instance exists, asks SafeModeManager to open
 * the safe-mode activity; a supporting ISurgeon hook takes over execute instead.
 */
package command

import abtest.task.SafeModeManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.aeflash.AESreFlash
import org.json.JSONObject

class SafeModeCommand(args: JSONObject?) : BaseCommand(args) {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    override fun execute() {
        surgeonFlag?.let {
            if (InstrumentAPI.support(it, "-1272693947")) {
                it.`surgeon$dispatch`("-1272693947", arrayOf(this))
                return
            }
        }
        // Nothing happens if the app is null.
        AESreFlash.instance.app?.let {
            SafeModeManager.startSafeModeActivity(it)
        }
    }
}
