/*
 * Lets a Kotlin lambda act as a LiveData Observer that is equal to any other observer wrapping the
 * same function.
 */
package com.bralelix.seller.product.view.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a Kotlin function to a LiveData observer; equality follows the wrapped function
class ObserverWrapper<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // equals and hashCode both depend only on the delegate, which keeps them consistent for
        // hash-based lookups.
        return if (other is Observer<*> && other is FunctionAdapter)
            functionDelegate == other.functionDelegate
        else
            false
    }

    override fun getFunctionDelegate() = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }
}
