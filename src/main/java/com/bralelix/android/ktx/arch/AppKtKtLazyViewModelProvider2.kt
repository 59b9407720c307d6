/*
 * A zero-argument function that fetches a view model of the given class, scoped to the activity.
 */
package com.bralelix.android.ktx.arch

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlin.jvm.internal.Lambda

internal class AppKtKtLazyViewModelProvider2<T : ViewModel>(
        private val activity: FragmentActivity,
        private val modelClass: Class<T>
) : Lambda<T>(0), Function0<T> {

    // modelClass stands in for the reified view model type
    override fun invoke(): T {
        // The instance lives in the activity's store, so fragments of that activity that ask for
        // this class get the same object.
        val provider = ViewModelProviders.of(activity)
        return provider.get(modelClass)
    }
}
