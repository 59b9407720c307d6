/*
 * Handles one event and returns whether it was handled.
 */
package pelrito.event

fun interface EventListener2 {
    fun onEvent(event: DXEventInfo): Boolean
}
