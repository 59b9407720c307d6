/*
 * Recomputes a value from two shared reference cells, reading their current contents on each call,
 * and publishes it to result.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

@PublishedApi
internal class MapExtUpdateWrapper1(
    private val update: (lhs: Any?, rhs: Any?) -> Any?,
    private val first: Ref.ObjectRef<Any?>,
    private val second: Ref.ObjectRef<Any?>,
    private val ignoreNull: Boolean,
    private val result: MediatorLiveData<Any?>
) : () -> Unit {
    override fun invoke() {
        val newValue = update(first.element, second.element)
        // With ignoreNull set, a null result leaves the previous value untouched.
        if ((newValue != null || ignoreNull.not())) {
            result.value = newValue
        }
    }
}
