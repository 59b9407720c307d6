/*
 * Starts two jobs that run only in the main process, each at most once. The first loads the
 * hotpatch configuration through ConfigLoader. The second initialises the downloader and hands a
 * filled-in UpdateConfig to the update manager. Each entry point sets its flag before the process
 * check, so a call from a non-main process still uses up the single attempt and a later
 * main-process call does nothing. Both jobs log their elapsed time through PerfLogger.error.
 */
package accs

import android.app.Application
import android.os.SystemClock
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.service.utils.ProcessHelper
import com.t.u.datasource.mtop.URequest
import com.taobao.downloader.Downloader
import perflog.PerfLogger
import startup.config.StartupConfig
import app.info.UserAgent
import update.UpdateConfig
import update.UpdateManager
import hotpatch.ConfigLoader
import java.util.concurrent.atomic.AtomicBoolean

object SurgeonPInitializer {
    private val initStarted = AtomicBoolean(false)
    private val updateStarted = AtomicBoolean(false)

    fun initSurgeonP(app: Application?) {
        if (!initStarted.compareAndSet(false, true)) return
        if (ProcessHelper.isMainProcess(app)) {
            val start = SystemClock.elapsedRealtime()
            // load takes a callback that receives a boolean, which is forwarded to
            // onSurgeonPApplied for logging.
            ConfigLoader.getInstance(app).load { b ->
                onSurgeonPApplied(b)
            }
            PerfLogger.error("SurgeonPInit", "init, cost: %s", SystemClock.elapsedRealtime() - start)
        }
    }

    fun updateApp(app: Application?) {
        if (!updateStarted.compareAndSet(false, true)) return
        if (ProcessHelper.isMainProcess(app)) {
            val start = SystemClock.elapsedRealtime()
            // The downloader is initialised before the update config is built and before
            // UpdateManager.init runs.
            Downloader.init(app)
            val updateConfig = UpdateConfig(app)
            updateConfig.channel = UserAgent.getUserAgent()
            updateConfig.apiVersion = "demo_android"
            updateConfig.appName = "DemoApp"
            updateConfig.logoResId = R.mipmap.ic_launcher_round_old
            updateConfig.autoDownload = false
            // The same startup flag both switches update notifications and is passed as the second
            // argument to UpdateManager.init.
            val fgRequestEnabled = StartupConfig.getInstance().isSurgeonFgRequestEnabled
            updateConfig.notifyEnabled = fgRequestEnabled
            // The static request API name and custom domains are set before UpdateManager.init is
            // called.
            URequest.setApiName("mtop.emas.publish.mudp.update")
            URequest.setCustomDomain(arrayOf("api-gateway.example", "staging-gateway.example", "staging-gateway.example"))
            UpdateManager.getInstance().init(updateConfig, fgRequestEnabled)
            PerfLogger.error("SurgeonPInit", "update, cost: %s", SystemClock.elapsedRealtime() - start)
        }
    }

    private fun onSurgeonPApplied(b: Boolean) {
        PerfLogger.error("SurgeonPInit", "surgeonP apply, b: ", b)
    }
}
