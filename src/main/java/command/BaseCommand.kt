/*
 * Holds the JSON arguments shared by every concrete command and returns them from getArgs, unless
 * an ISurgeon hook is set and supports that call, in which case the hook's result is returned.
 */
package command

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import org.json.JSONObject

abstract class BaseCommand(private val args: JSONObject?) : Command {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    fun getArgs(): JSONObject? {
        surgeonFlag?.let {
            if (InstrumentAPI.support(it, "-526375497")) {
                return it.`surgeon$dispatch`("-526375497", arrayOf(this)) as JSONObject?
            }
        }
        return args
    }

}
