/*
 * Callbacks an AppLauncherProcessor raises to its owner during one launch.
 */
package com.bralelix.component.monitor.launch

interface LaunchProcessorCallback {

    fun onLaunchResumed()

    fun onLaunchFinished()

    fun onPageChanged()
}
