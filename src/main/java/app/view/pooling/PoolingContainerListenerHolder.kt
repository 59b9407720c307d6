package app.view.pooling

class PoolingContainerListenerHolder {
    val listeners = ArrayList<PoolingContainerListener>()

    // Notifies the listeners from the last added to the first.
    fun notifyListenersReleased() {
        // Walking the indices downward lets a listener remove itself in onReleased without the
        // loop skipping earlier listeners.
        for (index in listeners.indices.reversed()) {
            listeners[index].onReleased()
        }
    }
}
