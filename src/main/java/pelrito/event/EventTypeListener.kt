/*
 * An event listener that carries the event types it is registered under.
 */
package pelrito.event

abstract class EventTypeListener(vararg list: String) : EventListener2 {
    val eventTypes = arrayOf(*list)
}
