package app.view.pooling

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.descendants

private val poolingContainerTagKey: Int = R.id.pooling_container_listener_holder_tag

// Tag key under which a view is marked as a pooling container.
internal val isPoolingContainerTagKey: Int = R.id.is_pooling_container_tag

/**
 * Notifies the [PoolingContainerListener]s of this [View] and of every view below it
 * that they are released.
 */
internal fun View.releaseViewTree() {
    // allViews includes this view itself.
    allViews.forEach { it.getPoolingListenerHolder().notifyListenersReleased() }
}

/**
 * Notifies the [PoolingContainerListener]s of every descendant of this [ViewGroup]
 * that they are released.
 */
internal fun ViewGroup.releaseViewGroupTree() {
    // descendants leaves out this ViewGroup itself.
    descendants.forEach { it.getPoolingListenerHolder().notifyListenersReleased() }
}

/**
 * Returns the [PoolingContainerListenerHolder] stored as a tag on this [View],
 * creating and storing it if there is none yet.
 */
private fun View.getPoolingListenerHolder(): PoolingContainerListenerHolder {
    // The holder is created on first access. Releasing a tree therefore attaches an empty holder
    // to every view that had none.
    var holder = getTag(poolingContainerTagKey) as PoolingContainerListenerHolder?
    if (holder == null) {
        holder = PoolingContainerListenerHolder()
        setTag(poolingContainerTagKey, holder)
    }
    return holder
}

/**
 * Marks whether this [View] is a pooling container.
 */
internal fun View.setPoolingContainer(isContainer: Boolean) {
    setTag(isPoolingContainerTagKey, isContainer)
}
