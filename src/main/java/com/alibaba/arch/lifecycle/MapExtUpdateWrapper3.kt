/*
 * Combines the current contents of four shared reference cells through update on each call and
 * publishes the outcome to result; setting value means invoke must run on the main thread.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

@PublishedApi
internal class MapExtUpdateWrapper3(
    private val update: (a: Any?, b: Any?, c: Any?, d: Any?) -> Any?,
    private val first: Ref.ObjectRef<Any?>,
    private val second: Ref.ObjectRef<Any?>,
    private val third: Ref.ObjectRef<Any?>,
    private val fourth: Ref.ObjectRef<Any?>,
    private val ignoreNull: Boolean,
    private val result: MediatorLiveData<Any?>
) : () -> Unit {
    override fun invoke() {
        val newValue = update(first.element, second.element, third.element, fourth.element)
        // Null is published unless ignoreNull is true.
        if ((newValue != null || ignoreNull.not())) {
            result.value = newValue
        }
    }
}
