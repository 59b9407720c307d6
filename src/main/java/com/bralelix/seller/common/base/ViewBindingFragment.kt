/*
 * Fragment base that builds its view through a view binding. inflateViewBinding is tried first;
 * failing that, the superclass view is wrapped by createViewBinding. The binding is dropped after
 * onDestroyView.
 */
package com.bralelix.seller.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.jvm.JvmOverloads

abstract class ViewBindingFragment<T : ViewBinding> @JvmOverloads constructor(
    backPressedEnabled: Boolean = false
) : BaseFragment(backPressedEnabled) {
    /**
     * Null until onCreateView and again after onDestroyView.
     */
    var viewBinding: T? = null
        private set

    open fun clearViewBinding() {
        viewBinding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a binding, the view from the superclass is returned as is
        var view: View? = null
        // If the inflate hook returns null, the superclass view is kept in view and offered to
        // createViewBinding. If both hooks return null, no binding is stored.
        val viewBinding = inflateViewBinding(inflater, container, savedInstanceState)
            ?: super.onCreateView(inflater, container, savedInstanceState)?.let { superView ->
                view = superView
                createViewBinding(superView, savedInstanceState)
            }
        this.viewBinding = viewBinding
        // With a binding, onViewBindingCreated runs and its root is returned. Otherwise the
        // unwrapped superclass view, or null, is returned.
        return viewBinding?.also { onViewBindingCreated(it, savedInstanceState) }?.root ?: view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView, so the binding stays readable during the superclass's
        // teardown.
        clearViewBinding()
    }

    open fun createViewBinding(view: View, savedInstanceState: Bundle?): T? = null

    open fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): T? = null

    open fun onViewBindingCreated(viewBinding: T, savedInstanceState: Bundle?) = Unit
}
