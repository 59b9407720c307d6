/*
 * Chooses an EventListener2 by the event's type, ignoring the action name. The vararg list names
 * the actions the router registers for.
 */
package pelrito.event

import androidx.collection.ArrayMap

open class DefaultEventRouter(vararg list: String) : ActionListener {
    private var eventListeners: ArrayMap<String, EventListener2>? = null
    val actions = arrayOf(*list)
    override fun onAction(action: String, event: DXEventInfo): Boolean {
        // An unknown type, or having no listeners, yields false.
        val eventListener = eventListeners?.get(event.eventType) ?: return false
        return eventListener.onEvent(event)
    }

    fun addListener(listener: EventTypeListener) {
        addEventListener(listener.eventTypes, listener)
    }

    fun addEventListener(eventTypes: Array<String>, listener: EventListener2) {
        val listeners = eventListeners ?: ArrayMap<String, EventListener2>().also { eventListeners = it }
        for (eventType in eventTypes) {
            // A later listener for the same type replaces the earlier one.
            listeners[eventType] = listener
        }
    }

}
