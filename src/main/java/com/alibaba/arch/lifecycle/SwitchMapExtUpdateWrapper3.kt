/*
 * Picks a LiveData from the contents of four shared cells and re-points result at it. Each value
 * the chosen LiveData emits is copied into result. The source cell carries the current
 * subscription across calls.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

@PublishedApi
internal class SwitchMapExtUpdateWrapper3(
    private val update: (a: Any?, b: Any?, c: Any?, d: Any?) -> LiveData<Any?>?,
    private val first: Ref.ObjectRef<Any?>,
    private val second: Ref.ObjectRef<Any?>,
    private val third: Ref.ObjectRef<Any?>,
    private val fourth: Ref.ObjectRef<Any?>,
    private val source: Ref.ObjectRef<LiveData<Any?>?>,
    private val result: MediatorLiveData<Any?>
) : () -> Unit {
    override fun invoke() {
        val target = update(first.element, second.element, third.element, fourth.element)
        val old = source.element
        // Compared by reference, so an equal but distinct LiveData still causes a swap.
        if (old !== target) {
            if (old != null) {
                // Detaching the old source first stops its later emissions from overwriting values
                // from the new target.
                result.removeSource(old)
            }
            source.element = target
            if (target != null) {
                // Each emitted value is forwarded as is, null included.
                result.addSource(target) { x ->
                    result.value = x
                }
            }
        }
    }
}
