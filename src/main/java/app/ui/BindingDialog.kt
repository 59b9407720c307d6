/*
 * A bottom-sheet dialog holding a view binding: bindView sets the binding's root as content,
 * stores the binding and then calls onBindingReady, and the binding is null again after cancel or
 * dismiss.
 */
package app.ui

import android.content.Context
import androidx.viewbinding.ViewBinding
import com.bralelix.seller.common.base.ToolbarBottomSheetDialog

open class BindingDialog<T : ViewBinding> : ToolbarBottomSheetDialog {
    @JvmField
    var binding: T? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : this(context, false, theme)
    constructor(context: Context, autoHideEnabled: Boolean, theme: Int) : super(context, autoHideEnabled, theme)

    override fun cancel() {
        super.cancel()
        binding = null
    }

    override fun dismiss() {
        super.dismiss()
        binding = null
    }

    fun bindView(binding: T) {
        super.setContentView(binding.root)
        this.binding = binding
        onBindingReady(binding)
    }

    /**
     * Subclass hook that runs after the binding is stored, so binding is non-null here.
     */
    open fun onBindingReady(binding: T) {}
}
