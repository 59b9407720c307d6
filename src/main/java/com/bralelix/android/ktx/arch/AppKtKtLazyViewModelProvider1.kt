/*
 * A zero-argument function that fetches a view model of the given class, scoped to the fragment.
 */
package com.bralelix.android.ktx.arch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlin.jvm.internal.Lambda

internal class AppKtKtLazyViewModelProvider1<T : ViewModel>(
        private val fragment: Fragment,
        private val modelClass: Class<T>
) : Lambda<T>(0), Function0<T> {

    // modelClass stands in for the reified view model type
    override fun invoke(): T {
        // While the fragment's store lives, the provider returns the same instance for a class, so
        // repeated invokes reuse it.
        val provider = ViewModelProviders.of(fragment)
        return provider.get(modelClass)
    }
}
