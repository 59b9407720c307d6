/*
 * Launch events AppLauncherProcessor handles, mostly by recording elapsed time at a timeline node.
 */
package com.bralelix.component.monitor.launch

interface LaunchTracker {

    fun onApplicationCreate()

    fun onFullScreenAdStart()

    fun onSplashEnd()

    fun onApmPageLoaded(pageName: String, state: Int)

    fun onSplashStart()

    fun onFullScreenAdEnd()
}
