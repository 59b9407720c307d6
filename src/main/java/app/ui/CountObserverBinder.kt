package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Observes an Int count, scoped to the given lifecycle owner.
 */
interface CountObserverBinder {
    fun observeCount(owner: LifecycleOwner, observer: Observer<Int>)
}
