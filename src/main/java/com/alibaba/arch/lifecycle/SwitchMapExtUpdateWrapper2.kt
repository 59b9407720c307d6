/*
 * Picks a LiveData from the contents of three shared cells and makes result forward that
 * LiveData's values. The source cell remembers the current pick so that the next call can replace
 * it.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

@PublishedApi
internal class SwitchMapExtUpdateWrapper2(
    private val update: (a: Any?, b: Any?, c: Any?) -> LiveData<Any?>?,
    private val first: Ref.ObjectRef<Any?>,
    private val second: Ref.ObjectRef<Any?>,
    private val third: Ref.ObjectRef<Any?>,
    private val source: Ref.ObjectRef<LiveData<Any?>?>,
    private val result: MediatorLiveData<Any?>
) : () -> Unit {
    override fun invoke() {
        val target = update(first.element, second.element, third.element)
        val old = source.element
        // When update returns the instance already stored in source, nothing changes, so the same
        // subscription is kept.
        if (old !== target) {
            if (old != null) {
                result.removeSource(old)
            }
            source.element = target
            // A null target leaves result with no source, so it keeps its last value.
            if (target != null) {
                result.addSource(target) { x ->
                    result.value = x
                }
            }
        }
    }
}
