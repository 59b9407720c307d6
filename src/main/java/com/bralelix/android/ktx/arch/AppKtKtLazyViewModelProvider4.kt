/*
 * A zero-argument function that fetches a view model of the given class, scoped to the activity,
 * and builds it with the supplied factory.
 */
package com.bralelix.android.ktx.arch

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import kotlin.jvm.internal.Lambda

internal class AppKtKtLazyViewModelProvider4<T : ViewModel>(
        private val activity: FragmentActivity,
        private val provider: ViewModelProvider.Factory,
        private val modelClass: Class<T>
) : Lambda<T>(0), Function0<T> {

    // modelClass stands in for the reified view model type
    override fun invoke(): T {
        // The factory runs only when the activity's store lacks this class, so passing a different
        // factory later does not replace an existing instance.
        val viewModelProvider = ViewModelProviders.of(activity, provider)
        return viewModelProvider.get(modelClass)
    }
}
