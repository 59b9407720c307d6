/*
 * Receives APM page callbacks and logs each one. For callbacks with a page name, it passes the
 * state to PageTracker and then to the launch monitor, in that order.
 */
package app.perflog

import android.os.SystemClock
import com.bralelix.component.monitor.launch.AppLauncherMonitor
import com.bralelix.service.utils.Logger2
import com.taobao.application.common.Apm
import perflog.PerfLogger

class PageChangeListener : Apm.OnPageListener {

    override fun onPageChanged(pageName: String?, state: Int, internalTime: Long) {
        PerfLogger.info("AEApmPageListener", "onPageChanged, pageName: $pageName, state: $state")
        Logger2.debug("PageListener: pageName: $pageName", "state: $state, p2: $internalTime vs ${SystemClock.elapsedRealtime()}")
        // A null page name is still logged, but then it is dropped, so neither PageTracker nor the
        // launch monitor sees it.
        if (pageName == null){
            return
        }
        PageTracker.onPageStateChanged(pageName, state, internalTime)
        AppLauncherMonitor.dispatchLaunchNode(6, pageName, state)
    }

}
