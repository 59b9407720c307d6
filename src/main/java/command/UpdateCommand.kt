package command

import android.content.Intent
import android.net.Uri
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.utils.Logger2
import org.json.JSONObject

class UpdateCommand(args: JSONObject?) : BaseCommand(args) {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    private val marketPrefix = "market://details?id="
    private var appId: String = ""

    init {
        if (args != null && args.has("appId")) {
            appId = args.getString("appId")
        } else {
            // Without an "appId" argument the running app's own package is used, falling back to a
            // fixed placeholder id when the app instance is not yet available.
            appId = AESreFlash.instance.app?.packageName ?: "com.example.app"
        }
    }

    override fun execute() {
        surgeonFlag?.let {
            if (InstrumentAPI.support(it, "1977795756")) {
                it.`surgeon$dispatch`("1977795756", arrayOf(this))
                return
            }
        }

        val id = "$marketPrefix$appId"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse(id)
        try {
            AESreFlash.instance.app?.startActivity(intent)
        } catch (e: Exception) {
            Logger2.logError("TRRule", " on Update Command: ", e)
        }

    }
}
