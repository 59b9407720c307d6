package com.bralelix.component.monitor.launch

/**
 * AppLauncherProcessor records each mark as time elapsed since its launch start uptime.
 */
interface LaunchTracker {

    fun finishTimeline()

    fun markPhaseB()

    fun markPhaseC()

    fun onPageLoaded(pageName: String, state: Int)

    fun markPhaseE()

    fun markPhaseF()
}
