package com.bralelix.seller.common.base

import u2.a_2

abstract class ViewBindingDialog<T : AutoHideKeyboardDialog.DialogParams, V : a_2>(dialogParams: T) :
    AutoHideKeyboardDialog<T>(dialogParams) {

    @JvmField
    var binding: V? = null

    override fun dismiss() {
        super.dismiss()
        // Cleared after dismiss, so binding is null until bind is called again.
        binding = null
    }

    fun bind(viewBinding: V) {
        super.setContentView(viewBinding.d())
        binding = viewBinding
        onBind(viewBinding)
    }

    open fun onBind(viewBinding: V) {
    }
}
