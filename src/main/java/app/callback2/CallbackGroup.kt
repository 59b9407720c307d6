/*
 * Forwards each message and data event to every registered callback, in the order they were added.
 * The list is created on the first addCallback, so events sent before any callback is added are
 * dropped.
 */
package app.callback2

import java.util.LinkedList

class CallbackGroup : RefreshCallback {
    @JvmField
    var callbacks: LinkedList<RefreshCallback>? = null

    override fun onMessage(refresh: Boolean, message: String?) {
        callbacks?.forEach { callback -> callback.onMessage(refresh, message) }
    }

    override fun onData(refresh: Boolean, data: Any?) {
        callbacks?.forEach { callback -> callback.onData(refresh, data)}
    }

    fun addCallback(runnable: RefreshCallback) {
        if (callbacks == null) {
            callbacks = LinkedList<RefreshCallback>()
        }
        // Duplicates are not filtered, so a callback added twice receives each event twice.
        callbacks!!.add(runnable)
    }
}
