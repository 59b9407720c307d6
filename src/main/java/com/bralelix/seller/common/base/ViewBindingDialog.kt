/*
 * A dialog holding a ViewBinding: bind installs the root as content, stores the binding, then
 * calls onBind. dismiss clears it.
 */
package com.bralelix.seller.common.base

import androidx.viewbinding.ViewBinding

abstract class ViewBindingDialog<T : AutoHideKeyboardDialog.DialogParams, V : ViewBinding>(dialogParams: T) :
    AutoHideKeyboardDialog<T>(dialogParams) {

    @JvmField
    var binding: V? = null

    override fun dismiss() {
        super.dismiss()
        binding = null
    }

    fun bind(viewBinding: V) {
        super.setContentView(viewBinding.root)
        binding = viewBinding
        onBind(viewBinding)
    }

    /**
     * This does nothing by default; subclasses override it to wire views.
     */
    open fun onBind(viewBinding: V) {
    }
}
