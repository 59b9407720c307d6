/*
 * Activity base that holds a view binding. setViewBinding stores it, sets its root as the content
 * view, then calls onViewBound. Reading viewBinding before it is set throws.
 */
package com.bralelix.seller.common.base

import androidx.viewbinding.ViewBinding

abstract class ViewBindingActivity<T : ViewBinding> : BaseActivity() {
    lateinit var viewBinding: T
        private set

    open fun setViewBinding(viewBinding: T) {
        storeViewBinding(viewBinding)
        super.setContentView(viewBinding.root)
        onViewBound(viewBinding)
    }

    fun storeViewBinding(viewBinding: T) {
        this.viewBinding = viewBinding
    }

    open fun onViewBound(viewBinding: T) = Unit
}
