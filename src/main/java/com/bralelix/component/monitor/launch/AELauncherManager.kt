/*
 * Keeps a process-wide set of launch listeners and passes each launch node event, with its message
 * and extra data, to every registered listener.
 */
package com.bralelix.component.monitor.launch

import java.util.concurrent.ConcurrentLinkedQueue

object AELauncherManager {
    private val listeners = ConcurrentLinkedQueue<LaunchCallback>()
    //发送事件到监听者
    fun dispatchLaunchNode(node: Int, msg: String, ext: Any?) {
        AELauncherManager.forEachListener { listener ->
            listener.onLaunchEvent(node, msg, ext)
        }
    }
    //添加监听者
    fun addListener(listener: LaunchCallback) {
        // Locking keeps the contains-then-add check from registering one listener twice.
        synchronized(this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }
    //删除指定的监听者
    fun removeListener(listener: LaunchCallback) {
        synchronized(this) {
            if (!listeners.isEmpty()) {
                listeners.remove(listener)
            }
        }
    }

    fun forEachListener(call: (launcherCallback: LaunchCallback) -> Unit) {
        // Iterates the concurrent queue without the lock.
        for (listener in listeners) {
            call(listener)
        }
    }
}
