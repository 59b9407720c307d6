/*
 * Warms up the security guard SDK in three separate steps: the manager itself, its umid component,
 * and its middle-tier generic component. Each step is timed and logged as a warning. Each step has
 * its own AtomicBoolean, so it does its work at most once per process, however often or from
 * however many threads it is called. A SecException is swallowed and the flag stays set, so a
 * failed step is not retried.
 */
package accs

import android.app.Application
import android.os.SystemClock
import com.alibaba.wireless.security.open.SecException
import com.alibaba.wireless.security.open.SecurityGuardManager
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent
import perflog.PerfLogger
import java.util.concurrent.atomic.AtomicBoolean

object SecurityInitializer {
    private val guardManagerInited = AtomicBoolean(false)
    private val umidInited = AtomicBoolean(false)
    private val middleTierInited = AtomicBoolean(false)

    fun initSecurityGuardManager(app: Application) {
        // The flag is flipped before the work starts, so a concurrent second caller returns at
        // once even while the first call is still running.
        if (!guardManagerInited.compareAndSet(false, true)) return
        val start = SystemClock.elapsedRealtime()
        try {
            SecurityGuardManager.getInstance(app)
        } catch (ignore: SecException) {
        }
        // The cost is logged whether or not the call above threw a SecException.
        PerfLogger.warn("SecurityManagerInit", "init SecurityGuardManager, cost: %s", SystemClock.elapsedRealtime() - start)
    }

    fun initUmidComponent(app: Application) {
        if (!umidInited.compareAndSet(false, true)) return
        val start = SystemClock.elapsedRealtime()
        try {
            SecurityGuardManager.getInstance(app).umidComp
        } catch (ignore: SecException) {
        }
        PerfLogger.warn("SecurityManagerInit", "init getUMIDComp, cost: %s", SystemClock.elapsedRealtime() - start)
    }

    fun initMiddleTier(app: Application) {
        if (!middleTierInited.compareAndSet(false, true)) return
        val start = SystemClock.elapsedRealtime()
        try {
            SecurityGuardManager.getInstance(app).getInterface(IMiddleTierGenericComponent::class.java)
        } catch (ignore: SecException) {
        }
        PerfLogger.warn("SecurityManagerInit", "init IMiddleTierGenericComponent, cost: %s", SystemClock.elapsedRealtime() - start)
    }
}
