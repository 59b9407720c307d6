/*
 * Wraps a function as a LiveData observer whose equality and hash follow the wrapped function.
 */
package com.bralelix.seller.android.order.v2.dialog

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    /**
     * Two observers wrapping the same function are equal, so a fresh wrapper can stand in for a
     * registered one.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
