/*
 * Callback that is given an action and its event details and returns whether it was handled.
 */
package pelrito.event

fun interface ActionListener {
    fun onAction(action: String, event: DXEventInfo): Boolean
}
