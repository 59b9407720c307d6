/*
 * Picks a LiveData from the contents of two shared cells and makes result mirror it, swapping
 * sources whenever the pick changes; source keeps the mirrored one between calls.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

@PublishedApi
internal class SwitchMapExtUpdateWrapper1(
    private val update: (lhs: Any?, rhs: Any?) -> LiveData<Any?>?,
    private val first: Ref.ObjectRef<Any?>,
    private val second: Ref.ObjectRef<Any?>,
    private val source: Ref.ObjectRef<LiveData<Any?>?>,
    private val result: MediatorLiveData<Any?>
) : () -> Unit {
    override fun invoke() {
        val target = update(first.element, second.element)
        val old = source.element
        // Identity check: returning the same instance keeps the existing subscription, so
        // addSource is never repeated for it.
        if (old !== target) {
            if (old != null) {
                result.removeSource(old)
            }
            // Recorded before subscribing so the next call can detach it.
            source.element = target
            if (target != null) {
                result.addSource(target) { x ->
                    result.value = x
                }
            }
        }
    }
}
