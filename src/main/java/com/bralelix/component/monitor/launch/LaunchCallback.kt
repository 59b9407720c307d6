/*
 * A single callback receiving a launch node, a message and optional extra data.
 */
package com.bralelix.component.monitor.launch

interface LaunchCallback {
    fun onLaunchEvent(node: Int, msg:String ,ext:Any?)
}
