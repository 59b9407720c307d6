package command

import android.content.Intent
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.command.CommandDialogActivity
import com.bralelix.android.aeflash.utils.Logger2
import org.json.JSONObject

/**
 * 参数需包含 commandName 与 confirmContent 才有效
 */
class ReminderCommand (args: JSONObject?) : BaseCommand(args) {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Set only when the arguments hold both "commandName" and "confirmContent"; their values are
     * not checked here.
     */
    private var valid = false
    init {
        if (args!= null && args.has("commandName") && args.has("confirmContent")) {
            valid = true
        }
    }

    override fun execute() {
        surgeonFlag?.let {
            if (InstrumentAPI.support(it, "-1451622905")) {
                it.`surgeon$dispatch`("-1451622905", arrayOf(this))
                return
            }
        }
        // A valid command opens CommandDialogActivity with the whole argument object serialized
        // into the "cmd_data" extra, read through getArgs so a hook result is used when present;
        // nothing happens if the app instance is null.
        if (valid) {
            AESreFlash.instance.app?.let {
                val intent = Intent(it, CommandDialogActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("cmd_data", "${getArgs()}")
                it.startActivity(intent)
            }
        } else {
            // Invalid arguments are only logged, and no dialog is shown.
            Logger2.logMessage("Command", "not valid: ${getArgs()}")
        }
    }
}
