/*
 * Applies the same binding lifecycle to MaskPopupWindow, with every constructor passing straight
 * to the superclass.
 */
package com.bralelix.seller.common.base

import android.content.Context
import android.util.AttributeSet
import com.alibaba.aliexpress.uikit.popupwindow.MaskPopupWindow
import androidx.viewbinding.ViewBinding

abstract class ViewBindingMaskPopupWindow<T : ViewBinding> : MaskPopupWindow {

    constructor() : super()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr)

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int,defStyleRes: Int ) : super(context,attrs,defStyleAttr,defStyleRes)

    @JvmField
    var binding: T? = null

    override fun dismiss() {
        super.dismiss()
        // After dismissal `binding` reads null until bind is called again.
        binding = null
    }

    fun bind(viewBinding: T) {
        super.setContentView(viewBinding.root)
        // The field is set before onBind, so overrides can use either the field or the parameter.
        binding = viewBinding
        onBind(viewBinding)
    }

    open fun onBind(viewBinding: T) {
    }
}
