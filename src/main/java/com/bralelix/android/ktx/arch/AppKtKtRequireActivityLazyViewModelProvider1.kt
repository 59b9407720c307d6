/*
 * A zero-argument function that fetches a view model of the given class from the fragment's host
 * activity, so the fragment shares it with that activity.
 */
package com.bralelix.android.ktx.arch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlin.jvm.internal.Lambda

internal class AppKtKtRequireActivityLazyViewModelProvider1<T : ViewModel>(
        private val fragment: Fragment,
        private val modelClass: Class<T>
) : Lambda<T>(0), Function0<T> {

    // modelClass stands in for the reified view model type
    override fun invoke(): T {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // invoke this only after attachment.
        val provider = ViewModelProviders.of(fragment.requireActivity())
        return provider.get(modelClass)
    }
}
