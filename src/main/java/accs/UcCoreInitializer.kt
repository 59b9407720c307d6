/*
 * Delays UC web core setup until the first resumed activity that is not on the exclusion list. It
 * then submits a normal-priority task to the default pool. The task's callback runs a_2.b().c()
 * and then asks the webview service to initialise UC. One flag makes sure only the first
 * qualifying activity submits the task. A second flag makes initUc do its work once, whether it is
 * reached through the callback or called directly.
 */
package accs

import android.app.Activity
import android.app.Application
import android.taobao.windvane.config.a_2
import com.welteria.module.webview.service.IModuleWebViewService
import com.bralelix.service.utils.Logger2
import java.util.LinkedHashSet as OrderedSet
import launch.BaseService as ServiceLocator
import app.threadpool.PriorityExecutor
import app.threadpool.PriorityThreadPool
import app.threadpool.PriorityThreadPools
import java.util.concurrent.atomic.AtomicBoolean

object UcCoreInitializer {
    private val ucInitStarted = AtomicBoolean(false)
    private val excludedActivities = OrderedSet<String>().apply {
        add("com.bralelix.app.SplashActivity")
    }

    fun onAppCreated(app: Application) {
    }

    private val activityInitStarted = AtomicBoolean(false)

    fun onFirstActivityResumed(activity: Activity) {
        // The exclusion check comes before the flag, so an excluded activity such as the splash
        // screen does not use up the trigger, and the next activity starts it.
        if (excludedActivities.contains(activity.javaClass.name)) return
        if (!activityInitStarted.compareAndSet(false, true)) return
        Logger2.debug("UcCoreInit", "initOnFirstActivityResumed activity: " + activity.javaClass.name)
        PriorityThreadPools.getDefaultPool().submitWithCallback({ context2 ->
            onUcInitDone(context2)
        }, null, PriorityThreadPool.PriorityLevel.NORMAL)
    }

    private fun onUcInitDone(context2: PriorityExecutor.TaskContext2?) {
        a_2.b().c()
        initUc()
    }

    fun initUc() {
        if (!ucInitStarted.compareAndSet(false, true)) return

        // If no webview service is registered, nothing is initialised, but the flag stays set, so
        // there is no later retry.
        ServiceLocator.getServiceInstance(IModuleWebViewService::class.java)?.initUC()
    }

}
