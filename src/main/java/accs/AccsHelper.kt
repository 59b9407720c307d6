/*
 * Sets up ACCS client logging in one call: debug output follows the runtime app config's debug
 * flag, log levels are fixed, and the settings are then applied.
 */
package accs

import android.app.Application
import app.log5.LogConfig
import app.log5.TLogAdapter
import env.BaseProvider
import env.RuntimeManager
import java.util.HashMap

object AccsHelper {
    /**
     * Configures logging for the ACCS client.
     */
    fun init(context: Application?, params: HashMap<String?, Any?>?) {
        LogConfig.setDebugEnabled(RuntimeManager.getProvider(BaseProvider::class.java).appConfig.isDebug)
        LogConfig.setLevel(1)

        TLogAdapter.setLogLevel(0)
        // Called after the level setters so that their values are the ones applied.
        LogConfig.apply()
    }
}
