package com.bralelix.seller.product.view.dialog

import android.content.Context
import android.os.Bundle
import app.ui.binding2.SearchBarBinding
import com.bralelix.seller.common.base.AutoHideKeyboardDialog.Builder
import com.bralelix.seller.common.base.AutoHideKeyboardDialog.DialogParams
import com.bralelix.seller.common.base.ViewBindingDialog

class InputDialog(dialogParams: DialogParams) : ViewBindingDialog<DialogParams, SearchBarBinding>(dialogParams) {

    /**
     * Null until onCreate has bound the layout. After that it is the field's current text.
     */
    fun getInputText(): String? {
        return binding?.input?.text?.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SearchBarBinding.inflate(layoutInflater).let {
            bind(it)
        }
    }

    class InputDialogBuilder(context: Context) : Builder<InputDialogBuilder, DialogParams>(DialogParams(context)) {

        fun create(): InputDialog {
            return InputDialog(params)
        }

        /**
         * Builds a new dialog and shows it at once. The returned instance is used to read the
         * input later.
         */
        fun showDialog(): InputDialog {
            return create().apply {
                show()
            }
        }
    }
}
