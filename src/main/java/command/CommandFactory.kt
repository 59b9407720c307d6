/*
 * Maps a command name to a new command built from the given arguments; when an ISurgeon hook is
 * set and supports the key, the hook supplies the result instead.
 */
package command

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import org.json.JSONObject

object CommandFactory {

    @Transient
    private var surgeonFlag: ISurgeon? = null

    fun create(name: String, args: JSONObject?): Command? {
        surgeonFlag?.let {
            if (InstrumentAPI.support(it, "1581348816")) {
                return it.`surgeon$dispatch`("1581348816", arrayOf(this, name, args)) as Command?
            }
        }
        // Matching is exact and case-sensitive, and any other name falls through to null, so
        // callers must handle a missing command.
        when (name) {
            "goto_url" -> return GotoUrlCommand(args)
            "do_update" -> return UpdateCommand(args)
            "show_reminder" -> return ReminderCommand(args)
            "show_safe_mode" -> return SafeModeCommand(args)
        }
        return null
    }
}
