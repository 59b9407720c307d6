package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Observes the height in pixels that the bottom bar covers, scoped to the given lifecycle owner.
 */
interface CountObserverBinder {
    fun observeBottomBarHeight(owner: LifecycleOwner, observer: Observer<Int>)
}
