/*
 * Recomputes a value from three shared reference cells, read afresh on each call, and publishes it
 * to result as its LiveData value.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

@PublishedApi
internal class MapExtUpdateWrapper2(
    private val update: (a: Any?, b: Any?, c: Any?) -> Any?,
    private val first: Ref.ObjectRef<Any?>,
    private val second: Ref.ObjectRef<Any?>,
    private val third: Ref.ObjectRef<Any?>,
    private val ignoreNull: Boolean,
    private val result: MediatorLiveData<Any?>
) : () -> Unit {
    override fun invoke() {
        val newValue = update(first.element, second.element, third.element)
        // A null result is skipped only when ignoreNull is true.
        if ((newValue != null || ignoreNull.not())) {
            result.value = newValue
        }
    }
}
