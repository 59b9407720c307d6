/*
 * Opens the "url" argument with an ACTION_VIEW intent started from the application context, adding
 * NEW_TASK because no Activity is used to start it.
 */
package command

import android.content.Intent
import android.net.Uri
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.utils.Logger2
import org.json.JSONObject

class GotoUrlCommand(args: JSONObject?) : BaseCommand(args) {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    private var url: String? = null

    init {
        url = if (args != null && args.has("url")) {
            args.getString("url")
        } else {
            null
        }
    }

    override fun execute() {
        surgeonFlag?.let {
            if (InstrumentAPI.support(it, "1856324950")) {
                it.`surgeon$dispatch`("1856324950", arrayOf(this))
                return
            }
        }
        // Without a url the command does nothing.
        val u = url ?: return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(u)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val app = AESreFlash.instance.app ?: return
        // If no handler resolves, only http and https links are still tried, and a failure there
        // is caught and logged instead of thrown; other unresolved schemes are dropped silently.
        if (intent.resolveActivity(app.packageManager) != null) {
            app.startActivity(intent)
        } else if (u.startsWith("http://") || u.startsWith("https://")) {
            try {
                app.startActivity(intent)
            } catch (e: Throwable) {
                Logger2.logError("Command", "on Goto Url $u", e)
            }
        }
    }
}
