package app.view.pooling

import androidx.annotation.UiThread

/**
 * Listener that is told when the view it belongs to is released from a pooling container.
 */
fun interface PoolingContainerListener {
    /**
     * Called by [PoolingContainerListenerHolder] when the view is released.
     */
    @UiThread
    fun onReleased()
}
